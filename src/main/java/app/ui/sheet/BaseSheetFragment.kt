package app.ui.sheet

import androidx.compose.runtime.staticCompositionLocalOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: a bottom sheet dialog whose content the subclass builds in
 * onCreateView (a ComposeView).
 */
open class BaseSheetFragment : BottomSheetDialogFragment()

/** The sheet fragment that hosts the composition below it. */
val LocalSheetOwner = staticCompositionLocalOf<BaseSheetFragment?> { null }
