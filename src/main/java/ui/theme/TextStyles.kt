package ui.theme

import R0.A_2
import R0.k_2
import R0.l_2
import R0.p_2
import Z0.w_2
import M0.O_2
import P.r0_2
import Ia.Fonts

/**
 * Extension helpers that ignore their receiver and return fixed Glossary styles.
 */
fun r0_2.getHeadlineStyle(): O_2 = Glossary.headline()
fun r0_2.getBodyStyle(): O_2 = Glossary.body()

/**
 * The unweighted regular font is listed first; each other font is registered under its own weight
 * from A_2.z.
 */
val typography: k_2 = l_2.a(
    p_2.b(Fonts.regular),
    p_2.b(Fonts.bold, A_2.z.a()),
    p_2.b(Fonts.light, A_2.z.b()),
    p_2.b(Fonts.semibold, A_2.z.f()),
    p_2.b(Fonts.medium, A_2.z.c())
)

/**
 * The arguments are positional: the three headline styles fill the first six slots twice in order.
 * The first label slot keeps labelMedium but overrides the font size and sets the line height to
 * 23.
 */
val textStyles = r0_2(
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
    Glossary.labelMedium().c(fontSize = AppIntent.labelFontSize(), lineHeight = w_2.e(23)),
    Glossary.labelMedium(),
    Glossary.labelSmall()
)
