package app.ui.sheet

import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: a bottom sheet dialog whose content the subclass builds in
 * onCreateView (a ComposeView). It hands out its dialog's back dispatcher, so a sheet's content
 * can catch back presses.
 */
open class BaseSheetFragment : BottomSheetDialogFragment(), OnBackPressedDispatcherOwner {
    /**
     * requireDialog throws when the sheet has no dialog, so read this only while the sheet is
     * shown. The cast needs the dialog to be a ComponentDialog.
     */
    override val onBackPressedDispatcher: OnBackPressedDispatcher
        get() = (requireDialog() as ComponentDialog).onBackPressedDispatcher
}

/** The sheet fragment that hosts the composition below it. */
val LocalSheetOwner = staticCompositionLocalOf<BaseSheetFragment?> { null }

/**
 * The sheet's content column; back calls onDismiss.
 */
@Composable
fun showSheet(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // A back press that reaches this composition calls onDismiss, and any dismissing is left to
    // that callback.
    BackHandler(onBack = onDismiss)
    Column(modifier = Modifier.fillMaxWidth(), content = content)
}
