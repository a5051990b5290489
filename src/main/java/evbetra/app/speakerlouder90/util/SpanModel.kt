/*
 * Builds one SpannableStringBuilder from SpanModel pieces in their given order and sets it as the
 * TextView's text; each piece's spans cover exactly the characters that piece appended.
 */
package evbetra.app.speakerlouder90.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/** One piece of styled text: size in px (0 keeps the view's size), a Typeface style and a colour (null keeps it). */
data class SpanModel(
    val text: String,
    val textSize: Int = 0,
    val textStyle: Int = Typeface.NORMAL,
    val color: Int? = null
)

fun TextView.setSpanText(vararg spans: SpanModel) {
    val builder = SpannableStringBuilder()
    for (span in spans) {
        // E.g. pieces "Hi " and "there" get the ranges 0..3 and 3..8; EXCLUSIVE_EXCLUSIVE keeps
        // text inserted later at either edge unstyled.
        val start = builder.length
        builder.append(span.text)
        val end = builder.length
        if (span.textSize > 0) builder.setSpan(AbsoluteSizeSpan(span.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (span.textStyle != Typeface.NORMAL) builder.setSpan(StyleSpan(span.textStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.color?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
    text = builder
}
