/*
 * Builds the Material 3 typography from Glossary styles and registers the app's font files by
 * weight.
 */
package ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import se.talrorio.app.android.R

/**
 * Both getters ignore the Typography receiver and return the Glossary style directly, so they do
 * not reflect what textStyles puts in its slots.
 */
fun Typography.getHeadlineStyle(): TextStyle = Glossary.headline()
fun Typography.getBodyStyle(): TextStyle = Glossary.body()

/**
 * The unweighted regular font is listed first; each other font is registered under its own weight
 * from FontWeight.
 */
val typography: FontFamily = FontFamily(
    Font(R.font.regular),
    Font(R.font.bold, FontWeight.Bold),
    Font(R.font.light, FontWeight.Light),
    Font(R.font.semibold, FontWeight.SemiBold),
    Font(R.font.medium, FontWeight.Medium)
)

/**
 * The arguments fill the positional slots displayLarge through labelSmall in order, so the three
 * display slots reuse the headline styles. labelLarge is labelMedium with
 * AppIntent.labelFontSize() and a 23.sp line height, and inserting or removing an argument shifts
 * every later slot.
 */
val textStyles = Typography(
    Glossary.headlineLarge(),
    Glossary.headlineMedium(),
    Glossary.headlineSmall(),
    Glossary.headlineLarge(),
    Glossary.headlineMedium(),
    Glossary.headlineSmall(),
    Glossary.titleLarge(),
    Glossary.titleMedium(),
    Glossary.titleSmall(),
    Glossary.bodyLarge(),
    Glossary.bodyMedium(),
    Glossary.bodySmall(),
    Glossary.labelMedium().copy(fontSize = AppIntent.labelFontSize(), lineHeight = 23.sp),
    Glossary.labelMedium(),
    Glossary.labelSmall()
)
