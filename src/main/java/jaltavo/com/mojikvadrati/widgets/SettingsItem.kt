/*
 * Builds a settings row from the item_settings layout, and each property setter pushes its value
 * into a child view. Setting switchListener shows the switch and wires row and switch clicks.
 * Setting listener replaces the row's handler, so whichever of the two is assigned last owns row
 * clicks.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import jaltavo.com.mojikvadrati.R

class SettingsItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Initial property values below are stored without running their setters, so the children
        // keep the layout's content until a property is assigned.
        LayoutInflater.from(context).inflate(R.layout.item_settings, this, true)
    }

    var listener: View.OnClickListener? = null
        set(value) {
            field = value
            findViewById<ConstraintLayout>(R.id.container).setOnClickListener(field)
        }

    var switchListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            field = value
            // A null listener hides the switch and any other value shows it, but a row handler set
            // earlier stays in place.
            findViewById<Switch>(R.id.switchSettings).visibility = if (value == null) GONE else VISIBLE

            if (value != null){
                findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
                    // Flips this widget's isChecked field and mirrors it onto the Switch, then
                    // reports the new value: false becomes true and true is passed.
                    this.isChecked = !isChecked
                    value.onCheckedChanged(findViewById(R.id.switchSettings), isChecked)
                }

                findViewById<Switch>(R.id.switchSettings).setOnClickListener {
                    // Same toggle as a row click, so tapping either the switch or the row reports
                    // through one listener.
                    this.isChecked = !isChecked
                    value.onCheckedChanged(findViewById(R.id.switchSettings), isChecked)
                }
            }
        }

    var image: Int = R.mipmap.ic_launcher
        set(value) {
            field = value
            findViewById<ImageView>(R.id.imageViewSettings).setImageDrawable(ContextCompat.getDrawable(context, value))
        }

    var text: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.textSettings).text = value
        }

    var isChecked = false
        set(value) {
            field = value
            findViewById<Switch>(R.id.switchSettings).isChecked = field
        }

}
