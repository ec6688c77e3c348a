/*
 * URL-encodes text as UTF-8 form data, so spaces become "+".
 */
package app.util

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

fun encode2(url: String): String {
    return URLEncoder.encode(
        url,
        StandardCharsets.UTF_8.toString()
    )
}
