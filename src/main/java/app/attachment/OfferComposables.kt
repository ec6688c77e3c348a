/*
 * Holds composable lambdas for an offer view: a header from BackgroundBox, a title and a subtitle
 * each built from an AppIcons entry, an outlined-button label from ResourceIds, and a BidSection
 * filled with a fixed list of twenty BidUiState rows. Each public val only forwards to render on a
 * private object, so the lambdas carry no state and can be passed around as plain values. The
 * button lambda is the only one with a receiver, of type Z_2, which it passes on as scope. The
 * objects share no state, so they can be rendered in any order.
 */
package app.attachment

import D.g_2
import H7.s_2
import I0.c_2
import Ia.AppIcons
import Ia.ResourceIds
import P.C_2
import P.E_2
import Tb.FormattedDate
import Tb.Percentage
import Tb.Timestamp
import Z0.h_2
import androidx.compose.foundation.b_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.t_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.itemdetails.BidUiState
import w.Z_2

/**
 * Every val is initialised once together with the object, so each read returns the same lambda
 * instance rather than a new one.
 */
internal object OfferComposables {
    /**
     * Header, title, subtitle and offer list all follow the same one-call pattern into a private
     * render.
     */
    val headerContent: @Composable () -> Unit = {
        BackgroundBox.render()
    }

    val titleContent: @Composable () -> Unit = {
        TitleText.render()
    }

    val subtitleContent: @Composable () -> Unit = {
        SubtitleText.render()
    }

    /**
     * Declared with receiver Z_2, so it can only be invoked inside that scope; the receiver is
     * handed on unchanged as the scope argument of OutlinedButton.render.
     */
    val outlinedButtonContent: @Composable Z_2.() -> Unit = {
        OutlinedButton.render(this)
    }

    val offerListContent: @Composable () -> Unit = {
        OfferList.render()
    }

    /**
     * The modifier is Modifier passed with h_2.l(6f) through t_2.n, then b_2.a combines it with a
     * value from the E_2 chain and the shape from g_2.e, and f_2.a receives the result.
     */
    private object BackgroundBox {
        @Composable
        fun render() {
            val modifier = t_2.n(Modifier, h_2.l(6f))
            val shape = g_2.e()
            f_2.a(b_2.a(modifier, E_2.a.a(E_2.b).z(), shape))
        }
    }

    /**
     * TitleText and SubtitleText differ only in the AppIcons entry they pass. Both use h_2.l(16f),
     * null as the second argument and the same E_2 value, so a change meant for both has to be
     * made in each.
     */
    private object TitleText {
        @Composable
        fun render() {
            val modifier = t_2.n(Modifier, h_2.l(16f))
            C_2.a(
                c_2.c(AppIcons.titleIcon),
                null,
                modifier,
                E_2.a.a(E_2.b).O(),
            )
        }
    }

    /**
     * Same call shape as TitleText, with AppIcons.subtitleIcon instead of titleIcon.
     */
    private object SubtitleText {
        @Composable
        fun render() {
            val modifier = t_2.n(Modifier, h_2.l(16f))
            C_2.a(
                c_2.c(AppIcons.subtitleIcon),
                null,
                modifier,
                E_2.a.a(E_2.b).O(),
            )
        }
    }

    /**
     * The scope parameter exists so the receiver lambda above can pass its Z_2 through; the text
     * call takes no argument from it.
     */
    private object OutlinedButton {
        @Composable
        fun render(scope: Z_2) {
            // The label is looked up from ResourceIds.outlinedButtonLabel through I0.g_2.a, and
            // only text is passed.
            P.m0_2.b(text = I0.g_2.a(ResourceIds.outlinedButtonLabel))
        }
    }

    /**
     * BidSection gets enablePaging and evenListRowTweaks set to true and categoryUnit PERCENT_25.
     * The bids are written as literals rather than loaded, so the list is the same on every
     * render.
     */
    private object OfferList {
        // Sample bids shown in the offer list
        @Composable
        fun render() {
            // Twenty rows, ids 0 to 19 in order, with bidAmount falling from 1300000 at id 0 down
            // to 100 at id 8. Ids 8 to 19 are identical apart from id: 100 and 125 SEK from bidder
            // 1, which lengthens the list while keeping ids unique. Flags appear only on a few
            // rows: isNegotiated on ids 0, 3 and 6, all from bidder 2, isHighlighted on id 1 and
            // isAuto on id 2. Nothing derives one amount from another, so for id 8, 125 is typed
            // in, not computed as 100 plus 25 percent. Each Timestamp also takes its Long and
            // display string separately, so editing one leaves the other unchanged.
            BidSection(
                enablePaging = true,
                evenListRowTweaks = true,
                categoryUnit = Percentage.PERCENT_25,
                bidList = s_2.p(
                    BidUiState(
                        id = 0,
                        bidAmount = Timestamp(1300000L, "1 370 000 SEK"),
                        bidAmountInclVat = Timestamp(1600000L, "1 600 000 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        isNegotiated = true,
                        bidderNumber = 2,
                    ),
                    BidUiState(
                        id = 1,
                        bidAmount = Timestamp(1000000L, "1 000 000 SEK"),
                        bidAmountInclVat = Timestamp(12500000L, "1 250 000 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        isHighlighted = true,
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 2,
                        bidAmount = Timestamp(333000L, "333 000 SEK"),
                        bidAmountInclVat = Timestamp(385200L, "385 200 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        isAuto = true,
                        bidderNumber = 4,
                    ),
                    BidUiState(
                        id = 3,
                        bidAmount = Timestamp(10000L, "10 000 SEK"),
                        bidAmountInclVat = Timestamp(12500L, "12 500 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        isNegotiated = true,
                        bidderNumber = 2,
                    ),
                    BidUiState(
                        id = 4,
                        bidAmount = Timestamp(1000L, "1 000 SEK"),
                        bidAmountInclVat = Timestamp(1250L, "1 250 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 15,
                    ),
                    BidUiState(
                        id = 5,
                        bidAmount = Timestamp(900L, "900 SEK"),
                        bidAmountInclVat = Timestamp(1140L, "1 140 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 8,
                    ),
                    BidUiState(
                        id = 6,
                        bidAmount = Timestamp(800L, "800 SEK"),
                        bidAmountInclVat = Timestamp(1100L, "1100 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        isNegotiated = true,
                        bidderNumber = 2,
                    ),
                    BidUiState(
                        id = 7,
                        bidAmount = Timestamp(500L, "500 SEK"),
                        bidAmountInclVat = Timestamp(675L, "675 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 5,
                    ),
                    BidUiState(
                        id = 8,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 9,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 10,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 11,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 12,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 13,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 14,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 15,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 16,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 17,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 18,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                    BidUiState(
                        id = 19,
                        bidAmount = Timestamp(100L, "100 SEK"),
                        bidAmountInclVat = Timestamp(125L, "125 SEK"),
                        dateFormatted = FormattedDate(
                            "2023-07-04T06:50:51+0000",
                            "10 juli 08:50",
                        ),
                        bidderNumber = 1,
                    ),
                ),
            )
        }
    }
}
