package preview

import se.talrorio.app.android.R

/** The title resource the previews hand to the Google Translate tooltip dialog. */
object PreviewTitle {
    /**
     * This is a string resource id, and it is resolved to text only where it is displayed.
     */
    val titleRes: Int = R.string.google_translate_tooltip
}
