/*
 * Shows caller content in a dialog window pinned to the bottom of the screen, inside a padded
 * surface that ends with a centered close button. A dismiss request from outside the dialog and a
 * tap on the close button both call the same onDismiss. The caller owns whether the dialog is
 * visible and must stop calling this once it is dismissed. The width size class only decides
 * whether the platform's default dialog width applies.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import ui.theme.Dimens
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

@Composable
fun ShowDialog(flags: WindowWidthSizeClass,
               onDismiss: () -> Unit,
               content: @Composable () -> Unit)
{
        // WindowWidthSizeClass orders Compact before Medium before Expanded, so only Expanded
        // keeps the platform default width. Compact and Medium lift that width limit on the dialog
        // content.
        Dialog(onDismissRequest = onDismiss,
                properties=
                    DialogProperties(
                        usePlatformDefaultWidth = flags > WindowWidthSizeClass.Medium)
                )
        {

            // anchor the dialog window to the bottom of the screen
            val dialogWindowProvider = LocalView.current.parent as? DialogWindowProvider
            // If the view's parent is not a DialogWindowProvider, the cast yields null, no gravity
            // is set and the dialog keeps its default position.
            dialogWindowProvider?.window?.setGravity(android.view.Gravity.BOTTOM)
            Surface(){
                Column(modifier = Modifier
                    .padding(
                        start = Dimens.spacing,
                        top = Dimens.spacing * 2,
                        end = Dimens.spacing,
                        bottom = Dimens.spacing)){
                    content()
                    Spacer(modifier = Modifier.height(Dimens.spacing))
                    Row(modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top){
                        ActionButton(
                            onClick = onDismiss,
                            containerColor = Color.Transparent,
                            contentColor = MaterialTheme.colorScheme.onSurface,
                            borderless = true,
                            type = ActionButtonType.Close)
                    }
                }
            }
        }

}
