/*
 * Defines the app's text styles as functions that build a new TextStyle on each call, all in the
 * typography font family, from 32 sp headlines down to 11 sp labels. headline and body only
 * delegate to headlineSmall and bodyMedium, so a change to either of those also changes them.
 */
package ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app's text styles, all in the app font family (typography). textStyles fills the Material
 * typography slots from these.
 */
object Glossary {
    /**
     * Headlines and titleLarge are SemiBold, and each headline's line height is 8 sp above its
     * font size: 32/40, 28/36 and 24/32.
     */
    fun headlineLarge(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.SemiBold, fontSize = 32.sp, lineHeight = 40.sp)
    fun headlineMedium(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.SemiBold, fontSize = 28.sp, lineHeight = 36.sp)
    fun headlineSmall(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.SemiBold, fontSize = 24.sp, lineHeight = 32.sp)
    fun titleLarge(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.SemiBold, fontSize = 22.sp, lineHeight = 28.sp)
    /**
     * titleMedium, titleSmall and the labels are Medium; the body styles below are Normal.
     */
    fun titleMedium(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.Medium, fontSize = 16.sp, lineHeight = 24.sp)
    fun titleSmall(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.Medium, fontSize = 14.sp, lineHeight = 20.sp)
    fun bodyLarge(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp)
    fun bodyMedium(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp)
    fun bodySmall(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 16.sp)
    /**
     * There is no labelLarge function; according to AppIntent's comment, that slot takes
     * labelMedium with a 14 sp size.
     */
    fun labelMedium(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.Medium, fontSize = 12.sp, lineHeight = 16.sp)
    /**
     * labelSmall keeps labelMedium's 16 sp line height but shrinks the font to 11 sp.
     */
    fun labelSmall(): TextStyle = TextStyle(fontFamily = typography, fontWeight = FontWeight.Medium, fontSize = 11.sp, lineHeight = 16.sp)

    /** The style getHeadlineStyle returns. */
    fun headline(): TextStyle = headlineSmall()

    /** The style getBodyStyle returns. */
    fun body(): TextStyle = bodyMedium()
}
