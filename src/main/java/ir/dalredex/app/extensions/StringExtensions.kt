/*
 * Parses a nullable string as HTML, passing FROM_HTML_MODE_LEGACY on API 24 and later and using
 * the one-argument overload on older versions.
 */
package ir.dalredex.app.extensions

import android.os.Build
import android.text.Html

fun String?.fromHtml(): CharSequence? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}
