/*
 * Builds a vertical list of settings rows at runtime. Each row is a SettingsItem added to the
 * inflated layoutList container and kept in settingItems. One overload creates a switch row and
 * returns it so the caller can update it later; the other creates a tappable row and returns
 * nothing.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import kotlinx.android.synthetic.main.dummy_linear_layout.view.*
import jaltavo.com.mojikvadrati.R

class SettingsGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    private val settingItems = mutableListOf<SettingsItem>()

    init {
        LayoutInflater.from(context).inflate(R.layout.dummy_linear_layout, this, true)
    }

    fun addSettings(@DrawableRes drawable: Int, text: String, isChecked: Boolean, switchClickedListener: (settingsItem: SettingsItem, isChecked: Boolean) -> Unit): SettingsItem {
        val item = SettingsItem(context)
        item.image = drawable
        item.text = text
        item.isChecked = isChecked
        // The lambda captures item, so the caller's callback learns which row changed as well as
        // its new state.
        item.switchListener = CompoundButton.OnCheckedChangeListener { _, isChecked -> switchClickedListener(item, isChecked) }
        settingItems.add(item)

        layoutList.addView(item)

        return item
    }

    fun addSettings(@DrawableRes drawable: Int, text: String, settingsClickedListener: (settingsItem: SettingsItem) -> Unit) {
        val item = SettingsItem(context)
        item.image = drawable
        item.text = text
        // The same capture applies here: the callback receives the row that was tapped.
        item.listener = View.OnClickListener { settingsClickedListener(item)}
        settingItems.add(item)

        layoutList.addView(item)
    }
}
