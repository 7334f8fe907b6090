/*
 * Styles the last occurrence of a substring in a SpannableString. bold and underline fill a
 * SpannableBuilder with a span and exclusive flags, and spanWith applies it.
 */
package ir.dalredex.app.extensions

import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

fun SpannableString.bold(target:String){
    spanWith(target){
            it.what = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
            it.flags = SPAN_EXCLUSIVE_EXCLUSIVE
    }
}

fun SpannableString.underline(target:String){
    spanWith(target){
            it.what = android.text.style.UnderlineSpan()
            it.flags = SPAN_EXCLUSIVE_EXCLUSIVE
    }
}

fun SpannableString.spanWith(target:String , apply:(SpannableBuilder)->Unit){
    val spanBuilder = SpannableBuilder()
    // The lambda must assign what, since reading an unset lateinit property throws.
    apply(spanBuilder)
    // For "ab ab" and target "ab" the span covers 3 to 5. An absent target gives a start of -1,
    // which setSpan rejects with an exception.
    setSpan(spanBuilder.what,
    lastIndexOf(target),
    lastIndexOf(target)+target.length,
    spanBuilder.flags)
}
