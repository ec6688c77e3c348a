/*
 * Lays out the QR sign-in content as a centered column. From top to bottom it shows an icon, the
 * QR image built by rememberQrCodePainter from qrCode, a description string resource, and a
 * clickable underlined text that calls onClick. The spacing between these pieces comes from the
 * theme's Dimens values.
 */
package app.bankid.qr

import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Text
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import ui.theme.Dimens
import ui.theme.mediumShape
import ui.theme.onSurfaceColor
import ui.theme.placeholderColor

@Composable
fun QrCodeContent(
    modifier: Modifier = Modifier,
    qrCode: String,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = AppIcons.bankIdIcon),
            contentDescription = null,
            modifier = Modifier.size(50.dp),
            tint = MaterialTheme.colorScheme.onSurfaceColor
        )
        Spacer(modifier= Modifier.height(Dimens.smallSpacing))
        // Whatever pixel size the bitmap has, ContentScale.Fit scales it to fit the 160 dp box
        // without distorting its aspect ratio.
        Image(
            painter = rememberQrCodePainter(qrCode),
            contentDescription = null,
            modifier = Modifier.size(160.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
        Spacer(modifier= Modifier.height(Dimens.smallSpacing))
        Text(
            text = stringResource(id = ResourceIds.qrCodeDescription),
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        Spacer(modifier= Modifier.height(Dimens.mediumSpacing))
        // The text itself acts as the link and calls onClick, which defaults to a no-op. Clipping
        // before clickable keeps the press ripple inside the medium shape, and padding after
        // clickable makes the padded area part of the tap target.
        Text(
            text = "Eller \u00f6ppna BankID p\u00e5 den h\u00e4r enheten",
            modifier = Modifier
                .clip(MaterialTheme.shapes.mediumShape)
                .clickable(onClick = onClick)
                .padding(Dimens.largeSpacing),
            color = MaterialTheme.colorScheme.placeholderColor,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
