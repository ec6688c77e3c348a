/*
 * Defines three ready-made content lambdas for filled buttons, each placing a drawable icon before
 * a string-resource label in the button's RowScope. The icon gets end padding from Dimens to set
 * it apart from the label. It has no content description, which leaves the label text to describe
 * the button.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import se.talrorio.app.android.R
import ui.theme.Dimens

/**
 * Filled button variant component.
 * Provides button content composables with icons and text.
 */
object FilledButtons {

    /**
     * Pass as a button's RowScope content; the painter and string resolve when it is composed.
     */
    val FilledWithIconContent: @Composable RowScope.() -> Unit = {
        val iconModifier = Modifier.padding(end = Dimens.endPadding)
        Icon(painter = painterResource(R.drawable.ic_filled_with_icon), contentDescription = null, modifier = iconModifier)
        Text(text = stringResource(R.string.filled_with_icon_label))
    }

    val FilledTextContent: @Composable RowScope.() -> Unit = {
        val iconModifier = Modifier.padding(end = Dimens.endPadding)
        Icon(painter = painterResource(R.drawable.ic_filled_text), contentDescription = null, modifier = iconModifier)
        Text(text = stringResource(R.string.filled_text_label))
    }

    /**
     * Reuses FilledTextContent's icon and differs only in the label string.
     */
    val FilledAltTextContent: @Composable RowScope.() -> Unit = {
        val iconModifier = Modifier.padding(end = Dimens.endPadding)
        Icon(painter = painterResource(R.drawable.ic_filled_text), contentDescription = null, modifier = iconModifier)
        Text(text = stringResource(R.string.filled_alt_text_label))
    }
}
