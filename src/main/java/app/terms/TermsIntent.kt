package app.terms

/**
 * Actions of the terms screen; name is the label sent to analytics.
 */
sealed class TermsIntent(val name: String) {
    /**
     * Renaming a label changes what analytics records for that intent.
     */
    data object Load : TermsIntent("Load")
    data object Accept : TermsIntent("Accept")
}
