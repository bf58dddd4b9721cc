package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * ExpandableTextView shows its text cut to TRIMMED_LINES lines, ending in an ellipsis, until
 * expandOrCollapse shows all of it; the next call cuts it again. trim tells which one is shown.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    companion object {
        const val TRIMMED_LINES = 5
    }

    var trim = true
        private set

    init {
        maxLines = TRIMMED_LINES
        ellipsize = TextUtils.TruncateAt.END
    }

    fun expandOrCollapse() {
        trim = !trim
        maxLines = if (trim) TRIMMED_LINES else Int.MAX_VALUE
    }
}
