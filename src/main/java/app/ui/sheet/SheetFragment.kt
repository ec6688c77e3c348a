package app.ui.sheet

import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet destination whose content is Compose. It hands out its dialog's back dispatcher,
 * so a sheet's content can catch back presses.
 */
open class SheetFragment : BottomSheetDialogFragment(), OnBackPressedDispatcherOwner {
    override val onBackPressedDispatcher: OnBackPressedDispatcher
        get() = (requireDialog() as ComponentDialog).onBackPressedDispatcher
}

/**
 * The sheet's content column; back calls onDismiss.
 */
@Composable
fun showSheet(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    BackHandler(onBack = onDismiss)
    Column(modifier = Modifier.fillMaxWidth(), content = content)
}
