/*
 * Composes AuctionDetailsContent with fixed sample values for previewing. It builds one
 * AttachmentModel for the auction state and a single bid. It then passes both along with contact,
 * link, loan and financing settings. Each amount pairs a raw number with a ready-made display
 * string, so the preview shows exactly the text given here.
 */
package app.ui.components2

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import app.auctionstate.AttachmentModel
import app.itemdetails.BidUiState
import app.model.auction.FinancingOption
import app.model.auction.LoadingHelp
import app.model2.Duration
import app.model2.FormattedDate
import app.model2.Percentage
import app.model2.PhoneNumber
import app.model2.Timestamp
import app.model2.UserType

internal object PreviewContentLambda {
    @Composable
    fun renderSampleData() {
        val widthClass = WindowWidthSizeClass.g
        // The sample auction is still running, owned by the viewer, and has not reached its
        // reserve price. Changing these three flags feeds other state combinations to the screen.
        val attachmentModel = AttachmentModel(
            endDate = FormattedDate(
                rawDate = "2023-07-04T06:50:51+0000",
                formattedDate = "10 juli 08:50"
            ),
            timeLeft = Duration(234567L, "2 dagar 17 tim"),
            highestBid = Timestamp(1370000L, "1 370 000 SEK"),
            fee = Timestamp(5123L, "5123 SEK"),
            vat = Percentage.PERCENT_25,
            minimumRaise = Timestamp(2000L, "2 000 SEK"),
            isEnded = false,
            isOwner = true,
            reservePriceReached = false,
        )
        // The loan calculation is marked available but is neither loading nor loaded, so its value
        // is null. The bid list holds exactly one entry, at position 1.
        AuctionDetailsContent(
            widthClass = widthClass,
            attachmentModel = attachmentModel,
            auctioneerShowPhoneNumber = true,
            auctioneerShowOwnerPhoneNumber = false,
            auctioneerShowEmail = false,
            auctioneerType = UserType.FOREIGN_COMPANY,
            phoneNumber = PhoneNumber("+4611223344", "011 - 22 33 44"),
            email = "abc@def.se",
            howToSellUrl = "https://www.auctions.example/salj/",
            buyingTermsUrl = "https://www.auctions.example/kopvillkor.html",
            loanCalculationAvailable = true,
            loadingLoanCalculation = false,
            loanCalculation = null,
            loadingHelp = LoadingHelp.UNKNOWN,
            financing = FinancingOption.NoneFinancing(""),
            loadingFinancial = false,
            auctionBids = listOf(
                BidUiState(
                    0,
                    Timestamp(1_000, "1 000 SEK"),
                    Timestamp(1_250, "1 250 SEK"),
                    FormattedDate(
                        rawDate = "2023-07-04T06:50:51+0000",
                        formattedDate = "10 juli 08:50"
                    ),
                    position = 1,
                )
            )
        )
    }
}
