/*
 * Shows a terms footer: a column with an icon-and-title row, a description, and link-styled text
 * that opens termsUrl through ExternalLinks when clicked. showTermsFooter builds its modifier from
 * the caller's modifier, a colour and a shape, adds padding, and its click lambda hands the
 * current URI handler and the URL to openTermsUrl.
 */
package app.attachment

import Ia.AppIcons
import Ia.ResourceIds
import P.C_2
import P.E_2
import Qa.ExternalLinks
import androidx.compose.foundation.b_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.q_2
import androidx.compose.foundation.layout.t_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.i0_2
import androidx.compose.ui.platform.p1_2
import w.b0_2
import ui.theme.Dimens
import ui.theme.ThemeKt

/**
 * When a caller omits color, the default is read from the E_2 chain at that call; termsUrl has no
 * default and must always be given.
 */
@Composable
fun showTermsFooter(
    modifier: Modifier = Modifier,
    termsUrl: String,
    color: Long = E_2.a.a(E_2.b).D(),
) {
    // Read during composition and captured by the click lambda below, so a click uses the handler
    // from the latest composition.
    val uriHandler = i0_2.q().current
    // The caller's modifier is the base that color and the shape are added to, and footerPadding
    // builds on that result, so padding comes last in the chain.
    val footerModifier = b_2.a(
        modifier,
        color,
        ThemeKt.mediumShape(E_2.a.b(E_2.b))
    )
    val footerPadding = q_2.i(
        footerModifier,
        Dimens.contentPadding()
    )
    Column(
        modifier = footerPadding,
        verticalArrangement = w.c_2.a.g(),
        horizontalAlignment = g0.c_2.a.k()
    ) {
        Row(
            horizontalArrangement = w.c_2.a.f(),
            verticalAlignment = g0.c_2.a.l()
        ) {
            C_2.a(
                I0.c_2.c(AppIcons.termsIcon),
                null,
            )
            b0_2.a(
                t_2.r(
                    Modifier,
                    Dimens.iconSpacing()
                )
            )
            P.m0_2.b(
                text = I0.g_2.a(ResourceIds.termsTitle),
                style = E_2.a.c(E_2.b).o(),
            )
        }
        b0_2.a(
            t_2.h(
                Modifier,
                Dimens.itemSpacing()
            )
        )
        P.m0_2.b(
            text = I0.g_2.a(ResourceIds.termsDescription),
            style = E_2.a.c(E_2.b).c(),
        )
        b0_2.a(
            t_2.h(
                Modifier,
                Dimens.itemSpacing()
            )
        )
        P.m0_2.b(
            text = I0.g_2.a(ResourceIds.termsLinkText),
            modifier = ExternalLinks.onClick(
                Modifier,
            ) {
                openTermsUrl(uriHandler, termsUrl)
            },
            color = ThemeKt.linkColor(E_2.a.a(E_2.b)),
            textDecoration = X0.j_2.b.d(),
            style = E_2.a.c(E_2.b).c(),
        )
    }
}

/**
 * Passes the two fixed strings and termsUrl unchanged, so an empty termsUrl reaches
 * ExternalLinks.openUrl as it is.
 */
private fun openTermsUrl(uriHandler: p1_2, termsUrl: String) {
    ExternalLinks.openUrl(uriHandler, "product", "Terms", termsUrl)
}
