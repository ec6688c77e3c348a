/*
 * Shared screen helpers that turn API failures into error titles, messages and snackbar banners.
 * Others map users, sorts, regions and categories to icons and labels, format numbers with space
 * grouping, switch the app language and read the low bits of a bundled image. The Composable ones
 * take their context from the composition. setAppLanguage also moves the JVM default locale, which
 * later number formatting here picks up.
 */
package app.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.os.LocaleListCompat
import app.model2.ApiResult
import app.model2.UserType
import app.nav.ui.AppIcons
import se.talrorio.app.android.R
import app.ui.components.Severity
import app.ui.components.SnackbarMessage
import app.catalog.AuctionSort
import app.catalog.CategoryNode
import app.catalog.Region
import app.parseDigitsToLong
import app.util.AlignmentHelpers
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * getCategoryIcons hands out this same mutable map, so a change made by any caller is seen
 * everywhere.
 */
private val categoryIcons = hashMapOf(
    "construction" to AppIcons.construction,
    "contract-works" to AppIcons.contractWorks,
    "vehicles" to AppIcons.vehicles,
    "gardening" to  AppIcons.gardening,
    "industry-and-workshop" to  AppIcons.industryAndWorkshop,
    "agriculture" to  AppIcons.agriculture,
    "lifts-and-cranes" to  AppIcons.liftsAndCranes,
    "forestry" to  AppIcons.forestry,
    "marketplace" to  AppIcons.marketplace)

/**
 * Start maps to 2, End to 3, Center to 4 and any other value to 2.
 */
fun getAccountType(foreign: AlignmentHelpers) =  if (foreign == AlignmentHelpers.Start) 2 else
    if (foreign == AlignmentHelpers.End) 3 else
        if (foreign == AlignmentHelpers.Center) 4 else 2


// Reads the lowest bit of the blue channel of the first 640 pixels and returns the resulting hex string split in two parts
fun decodeImageHash(context: Context, name: String): Pair<String, String> {
try {
    val inputStream = context.assets.open("$name.png")
    val bitmap = BitmapFactory.decodeStream(inputStream)
    val surface = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(surface, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    var retVal = ""
    var temp = 0
    var pos = 0;
    // An image with fewer than 640 pixels makes the slice throw, which ends in the catch and
    // returns two empty strings.
    for (sp in surface.slice(0..<640)) {
        // Bits fill each byte from its lowest bit: blue bits 1,0,1,0,0,0,0,0 give 5, written as
        // 05.
        temp += (Color.blue(sp) and 1) shl pos++
        if (pos == 8) {
            retVal += String.format("%02X", temp)
            temp = 0
            pos = 0
        }
    }
    // 640 pixels give 80 bytes, which is 160 hex digits, split into the first 32 and the remaining
    // 128.
    return Pair(retVal.lowercase(Locale.ROOT).substring(0, 32), retVal.lowercase(Locale.ROOT).substring(32))
} catch (ex : Exception) {
    Log.e("UiUtils.cs", "Error loading image: " + ex.message)
    return Pair("", "")
}
}
/**
 * includeNative changes the icon only for NATIVE_COMPANY; forList picks the list variant in every
 * branch.
 */
fun getTypeResId(type: UserType, includeNative: Boolean, forList: Boolean = false) = when (type) {
    UserType.NATIVE_COMPANY -> if (includeNative) {
        if (forList) AppIcons.nativeCompanyList else AppIcons.nativeCompany
    } else {
        if (forList) AppIcons.companyList else AppIcons.company
    }

    UserType.FOREIGN_COMPANY -> if (forList) AppIcons.companyList else AppIcons.company
    UserType.NATIVE_PERSON, UserType.FOREIGN_PERSON -> if (forList) AppIcons.personList else AppIcons.person
}



/**
 * Banners default to bottom-center and always carry error severity.
 */
fun createErrorBanner(
    context: Context,
    message: String,
    error: ApiResult,
    align: Alignment =Alignment.BottomCenter,
): SnackbarMessage {
    val texts = buildErrorTexts(context ,message, error)
    return SnackbarMessage(
        type = Severity.ERROR,
        align = align,
        title =  texts.title,
        message = texts.message
    )
}

fun buildErrorTexts(
    context: Context,
    message: String,
    error: ApiResult,
): ErrorTexts {
    var message = message
    // Only a connection failure gets its own title; every other ApiResult shares the generic one.
    val title = if (error is ApiResult.Connection) {
       context.getString(R.string.noConnection)
    } else context.getString(R.string.somethingWentWrong)

    // Response appends the server-response text formatted with its status, and Serialization
    // appends the same text with -1. Other results leave the message as given.
    message = if (error is ApiResult.Response) {
        "$message ${context.getString(R.string.serverResponse, error.status)}"
    } else {
        if (error is ApiResult.Serialization) {
            "$message ${context.getString(R.string.serverResponse, -1)}"
        } else message
    }
    return ErrorTexts(
        title = title,
        message = message
    )
}

@Composable
fun rememberErrorTexts(
    message: String,
    error: ApiResult,
): ErrorTexts {
    // The texts are built anew on every call from the composition's context; nothing is cached.
    val context = LocalContext.current
    return buildErrorTexts(
        context = context,
        message = message,
        error = error,
    )
}

/**
 * Depth-first search that checks a node before its children and returns the first match; an empty
 * list or an unknown id gives null.
 */
fun findCategoryById(id: Int, categories: List<CategoryNode>): CategoryNode? {
    for (category in categories) {
        if (category.id == id) return category
        val found = findCategoryById(id, category.children)
        if (found != null) return found
    }
    return null
}

fun formatNumberString (input: String) = formatNumber(input.parseDigitsToLong())
fun formatNumber(number: Long): String {
    // Symbols start from the default locale, and grouping is then forced to a space: 1234567
    // becomes 1 234 567.
    val symbols = DecimalFormatSymbols().apply { groupingSeparator = ' ' }
    val formatter = DecimalFormat("###,###", symbols)
    return formatter.format(number)
}

fun getCategoryIcons(): HashMap<String, Int> {
    return categoryIcons
}

@Composable
fun locationsLabel(locations: List<Region>, name: Boolean): String {
    val context = LocalContext.current
    // Recomputed only when locations or name change; the type of the first entry decides the
    // wording for the whole list.
    return remember(locations, name) {
        when {
            locations.isEmpty() -> context.resources.getString(R.string.allCountry)
            locations[0] is Region.Municipality -> {
                when {
                    // One municipality shows as name and county, two or three are listed by name,
                    // and four or more are summed up with the first entry's county.
                    locations.size == 1 -> "${locations[0].name}, ${(locations[0] as Region.Municipality).countyName}"
                    locations.size in 2..3 -> locations.joinToString(", ") { it.name }
                    else -> context.resources.getString(
                        R.string.includedCountiesAndMunicipalities,
                        (locations[0] as Region.Municipality).countyName
                    )
                }
            }

            locations[0] is Region.County -> {
                when {
                    // With name set, a single county is wrapped in the includedCounties text;
                    // otherwise its bare name is shown.
                    locations.size == 1 -> {
                        if (name) {
                            context.resources.getString(R.string.includedCounties, locations[0].name)
                        } else locations[0].name
                    }

                    locations.size in 2..3 -> locations.joinToString(", ") { it.name }
                    else -> context.resources.getString(R.string.includedCounties4Plus)
                }
            }

            else -> locations[0].name
        }
    }
}

@Composable
fun sortLabel(sort: AuctionSort) = when (sort) {
    AuctionSort.FEWEST_BIDS -> stringResource(R.string.fewestBids)
    AuctionSort.MOST_BIDS -> stringResource(R.string.mostBids)
    AuctionSort.LATEST_CREATED -> stringResource(R.string.latestCreated)
    AuctionSort.HIGHEST_BID -> stringResource(R.string.highestBids)
    AuctionSort.LOWEST_BID -> stringResource(R.string.lowestBids)
    AuctionSort.SHORTEST_TIME -> stringResource(R.string.shortestTime)
    AuctionSort.LATEST_CLOSED -> stringResource(R.string.latestClosed)
}

fun getTypeLabelRes(type: UserType, native: Boolean) =  when (type) {
    // native matters only for NATIVE_COMPANY, where it chooses company over organization.
    UserType.NATIVE_COMPANY -> if (native) R.string.company else R.string.organization
    UserType.FOREIGN_COMPANY -> R.string.companyForeign
    UserType.NATIVE_PERSON, UserType.FOREIGN_PERSON -> R.string.person
}

fun setAppLanguage(language: String) {
    // setApplicationLocales stores the per-app language and recreates running activities;
    // Locale.setDefault also moves the JVM default that formatNumber's symbols read.
    val appLocale = LocaleListCompat.forLanguageTags(language)
    AppCompatDelegate.setApplicationLocales(appLocale)
    Locale.setDefault(Locale(language))
}
