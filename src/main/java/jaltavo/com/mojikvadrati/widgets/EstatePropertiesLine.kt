/*
 * A ConstraintLayout that inflates layout_error into itself when constructed and adds no other
 * behaviour; all its content comes from that layout.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import jaltavo.com.mojikvadrati.R

class EstatePropertiesLine @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_error, this, true)
    }
}
