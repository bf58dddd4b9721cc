/*
 * A LinearLayout that inflates a container layout and appends one
 * LinearLayoutGeneralPropertiesItem row to its layoutList for each addItem call. Rows appear in
 * the order the calls are made, and a reference to each row is also kept in a private list.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import jaltavo.com.mojikvadrati.R

/**
 * LinearLayoutGeneralProperties extends LinearLayout
 * to display as a container for LinearLayoutGeneralPropertiesItem items.
 *
 */
class LinearLayoutGeneralProperties @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Only appended to, never cleared, so it holds every row added since construction.
     */
    private val generalProperties: MutableList<LinearLayoutGeneralPropertiesItem> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.dummy_linear_layout, this, true)
    }

    /**
     * Null text is shown as an empty string. When a click callback is given, the row's description
     * becomes tappable. Repeated titles are not merged; each call adds a new row.
     */
    fun addItem(title: String, text: String?, onDescriptionClickListener: (() -> Unit)? = null) {
        LinearLayoutGeneralPropertiesItem(context).apply {
            this.title = title
            this.text = text ?: String()
            this.listener = onDescriptionClickListener
            generalProperties.add(this)
            this@LinearLayoutGeneralProperties.findViewById<LinearLayout>(R.id.layoutList).addView(this)
        }
    }
}
