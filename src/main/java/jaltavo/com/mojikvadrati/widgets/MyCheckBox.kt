/*
 * Wraps an inflated inner checkbox in a ConstraintLayout. It keeps its own text and checked state
 * and pushes each change into the inner view through the property setters. Taps on an overlay
 * container toggle the state through those same setters.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.item_checkbox.view.*
import jaltavo.com.mojikvadrati.R

class MyCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var text: String? = null
        set(value) {
            field = value
            // A null text is shown as an empty label.
            checkBox.text = value ?: ""
        }

    var isChecked = false
        set(value) {
            field = value
            checkBox.isChecked = value
        }

    init {
        // Inflation has to come first, because the text and isChecked setters below write to the
        // inflated checkBox.
        LayoutInflater.from(context).inflate(R.layout.item_checkbox, this, true)


        val myLayoutStyle = context.obtainStyledAttributes(attrs, R.styleable.MyCheckBox, defStyleAttr, 0)
        text = myLayoutStyle.getString(R.styleable.MyCheckBox_android_text)
        // Reads the android:text and android:checked XML attributes; checked defaults to false
        // when the attribute is absent.
        isChecked = myLayoutStyle.getBoolean(R.styleable.MyCheckBox_android_checked, false)
        // The TypedArray must be recycled once its values have been read.
        myLayoutStyle.recycle()


        dummyClickableContainer.setOnClickListener { changeCheckedState() }
    }

    fun changeCheckedState() {
        // Goes through the setter, so the inner checkBox follows the new value.
        isChecked = !isChecked
    }

}
