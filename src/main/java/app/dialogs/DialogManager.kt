package app.dialogs

import android.content.DialogInterface
import se.talrorio.app.android.TalrorioApp

/**
 * Keeps the dialog that is showing now, so that code without a reference to it (such as
 * dismissAllDialogs) can close it. Whoever shows a dialog sets current, and clears it when the
 * dialog is dismissed.
 */
class DialogManager {
    var current: DialogInterface? = null
}

/**
 * A single top-level instance, so every caller of dialogManager() sees the same current dialog.
 */
private val appDialogManager = DialogManager()

/**
 * The one DialogManager of the process.
 */
fun TalrorioApp.Companion.dialogManager(): DialogManager = appDialogManager
