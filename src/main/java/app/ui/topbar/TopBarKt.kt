/*
 * Draws a screen from a TopBarState inside a collapsing layout whose navigation action is always
 * shown. The state selects one body: a centred loading indicator while isLoading is true.
 * Otherwise it shows an error dialog when error is set, and otherwise scrollable content with the
 * title rendered as HTML above an action button. User events leave only through the onNavigate,
 * onAction and onDismiss callbacks.
 */
package app.ui.topbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.nav.ui.AppIcons
import app.nav.ui.ResourceIds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import ui.theme.Dimens
import app.ui.rememberErrorTexts
import app.ui.components.ActionButton
import app.ui.components.HtmlText
import components.LoadingIndicator
import app.ui.components.renderMessageDialog
import app.ui.components.ShowPolicy
import app.ui.components.TopBarAction
import app.ui.components.TopBarHeader
import app.ui.components.CollapsingNavBarContent as TopBarLayout
import ui.theme.getBodyStyle

/**
 * Reads state and reports clicks upward. Each callback defaults to doing nothing, so a callback
 * that is left unset makes its control inert.
 */
@Composable
fun topBar(
    modifier: Modifier = Modifier,
    state: TopBarState,
    onNavigate: () -> Unit = {},
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    Surface(
        color = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onBackground
    ) {
        TopBarLayout(
            modifier = modifier,
            navigationAction = TopBarAction(
                iconPainter = painterResource(AppIcons.navigate),
                contentDescription = stringResource(ResourceIds.navigateDescription),
                onClick = onNavigate
            ),
            showPolicy = ShowPolicy.Always,
        ) {
            // Loading takes priority over error: while isLoading is true, no error in the state is
            // shown.
            if (state.isLoading) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator()
                }
            } else {
                // rememberErrorTexts receives the errorTitle string and the error, and the dialog
                // shows the title and message it returns. Dismissing the dialog calls onDismiss.
                state.error?.let { result ->
                    val errorTexts = rememberErrorTexts(
                        message = stringResource(ResourceIds.errorTitle),
                        error = result
                    )
                    renderMessageDialog(
                        title = errorTexts.title,
                        message = errorTexts.message,
                        onClick = onDismiss
                    )
                } ?: run {
                    // imePadding lifts the whole column, including the button, above the on-screen
                    // keyboard.
                    Column(
                        modifier = modifier.imePadding(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // weight(1f) gives the scrolling part all the height left after the
                        // button, so the button stays at the bottom while long text scrolls.
                        // widthIn caps the content at 800 dp on wide screens.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .verticalScroll(rememberScrollState())
                                .padding(Dimens.screenPadding)
                                .widthIn(max = 800.dp)
                        ) {
                            Spacer(modifier = Modifier.height(50.dp))

                            TopBarHeader(modifier = modifier.fillMaxSize())

                            Spacer(modifier = Modifier.height(Dimens.itemSpacing))

                            // The title is rendered as HTML, not as plain text.
                            HtmlText(
                                html = state.title,
                                style = MaterialTheme.typography.getBodyStyle()
                            )
                        }

                        // The button sits outside the scrolling column, so it stays visible.
                        // navigationBarsPadding keeps it clear of the system navigation bar.
                        ActionButton(Modifier.navigationBarsPadding(), state.actionState, onAction)
                    }
                }
            }
        }
    }
}
