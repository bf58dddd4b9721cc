/*
 * Defines a row view with a title and a description. Its property setters copy each assigned value
 * into the inflated TextViews. Giving it a listener turns the description pink and makes it
 * clickable.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import jaltavo.com.mojikvadrati.R

/**
 * LinearLayoutGeneralPropertiesItem extends ConstraintLayout
 * to display as a general property line.
 *
 */
class LinearLayoutGeneralPropertiesItem(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The initial empty value does not run the setter. Later assignments write to tvTitle, which
     * exists because init has run by the time any caller can assign.
     */
    var title = String()
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvTitle).text = value
        }

    var text = String()
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvDescription).text = value
        }

    /**
     * Only a non-null value changes the view. Setting null later keeps the pink colour and the old
     * click handler on tvDescription.
     */
    var listener: (() -> Unit)? = null
        set(value) {
            field = value
            if (value != null) {
                findViewById<TextView>(R.id.tvDescription).setTextColor(context.getColor(R.color.pink))
                findViewById<TextView>(R.id.tvDescription).setOnClickListener { value() }
            }
        }

    /**
     * Runs after the property initializers. Those initializers do not run the setters, so no view
     * lookup happens before this inflation.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.item_detail_properties, this, true)
    }
}
