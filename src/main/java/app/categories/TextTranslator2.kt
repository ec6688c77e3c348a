package app.categories

import app.catalog.Category
import app.catalog.CategoryNode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private fun isNumberOnly(text: String): Boolean {
    // Matches an amount such as "120 kr", or digits only. The second pattern also matches the
    // empty string, so "" is returned untranslated.
    return text.matches(Regex("^\\d+\\s*kr$")) || text.matches(Regex("^\\d*$"))
}

suspend fun translateText(translator: TextTranslator, text: String): String {
    if (isNumberOnly(text)) return text
    val glossaryHit = CategoryTranslator.translate(text)
    if (glossaryHit != null) return glossaryHit

    return suspendCoroutine { cont ->
        translator.translate(text) { translatedText, errorResult ->
            // On error fall back to the untranslated text
            errorResult?.let { cont.resume(text) } ?: cont.resume(translatedText)
        }
    }
}

/**
 * Removes glossary hits by index from the end so earlier indices stay valid. The fallback path
 * rebuilds from the full keysMap, so number-only and glossary keys go through translateText
 * individually there.
 */
suspend fun translateMap(translator: TextTranslator, keysMap: List<String>): Map<String, String> {
    val filteredKeysMap = keysMap.filterNot { isNumberOnly(it) }.toMutableList()
    val glossaryHits = mutableMapOf<String, String>()
    for (i in filteredKeysMap.indices.reversed()) {
        val key = filteredKeysMap[i]
        val glossaryHit = CategoryTranslator.translate(key)
        if (glossaryHit != null) {
            glossaryHits[key] = glossaryHit
            filteredKeysMap.removeAt(i)
        }
    }

    // Translate all remaining keys in one request, joined by a separator
    val keys = filteredKeysMap.joinToString(" | § | ")
    val keysString = translateText(translator, keys)
    val splitKeys = keysString.split(" | § | ")
    // Pairing by position is only valid when the split count matches. For example, three keys must
    // come back as three pieces, otherwise every later pair would be shifted.
    if (filteredKeysMap.size == splitKeys.size) {
        return filteredKeysMap.zip(splitKeys).toMap() + glossaryHits
    } else {
        // Separator got mangled by the translation; translate each key separately
        val map = mutableMapOf<String, String>()
        for (item in keysMap) {
            val value = translateText(translator, item)
            map.put(item, value)
        }
        return map
    }
}

suspend fun translateSubtitles(translator: TextTranslator, catBuckets: List<Category>): List<Category> =
    catBuckets.map {
        it.copy(
            name = translateText(translator, it.name),
            parentName = it.parentName?.let { translateText(translator, it) },
        )
    }

/**
 * Recurses depth-first. The empty check ends the recursion at leaf nodes.
 */
suspend fun translateNodes(translator: TextTranslator, nodes: List<CategoryNode>): List<CategoryNode> {
    if (nodes.isEmpty()) return emptyList()
    return nodes.map {
        it.copy(
            name = translateText(translator, it.name),
            children = translateNodes(translator, it.children)
        )
    }
}

/**
 * Translate only text nodes inside an HTML string, leaving all tags untouched.
 * Whitespace around each text fragment is preserved exactly.
 */
suspend fun translateHtml(translator: TextTranslator, html: String): String {
    val sb = StringBuilder()
    // Match any HTML tag or a run of plain text between tags
    for (match in Regex("""(<[^>]+>|[^<]+)""").findAll(html)) {
        val token = match.value
        if (token.startsWith("<")) {
            // It's a tag — keep as-is
            sb.append(token)
        } else {
            // It's text — translate only the non-whitespace content, keep surrounding space
            val leadingWs  = token.takeWhile { it.isWhitespace() }
            val trailingWs = token.takeLastWhile { it.isWhitespace() }
            val inner      = token.trim()
            if (inner.isEmpty()) {
                sb.append(token)
            } else {
                sb.append(leadingWs).append(translateText(translator, inner)).append(trailingWs)
            }
        }
    }
    return sb.toString()
}
