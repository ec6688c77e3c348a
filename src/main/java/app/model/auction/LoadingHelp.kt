/*
 * Four loading-help states; each constant holds one shared, mutable text.
 */
package app.model.auction

enum class LoadingHelp {
    YES, NO, MAYBE, UNKNOWN;

    var text: String = ""
}
