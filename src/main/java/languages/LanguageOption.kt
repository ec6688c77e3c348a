package languages

/** A language as code to label, the form [LanguageSelector] takes. */
typealias LanguageOption = Pair<String, String>
