/*
 * Binds a RealmCriteria to a checkbox row and reports each tap's new checked state through a
 * callback given at bind time.
 */
package jaltavo.com.mojikvadrati.general.viewholders

import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria

class MyRealmCheckBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(criteria: RealmCriteria, selected: Boolean, onExtraBoolSelected: (Boolean) -> Unit) {

        itemView.findViewById<CheckBox>(R.id.checkBox).text = criteria.text
        itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = selected

        // The listener is set again on every bind, so it always calls the callback for the current
        // row. A tap anywhere on the row flips the box first and then passes the new state on.
        itemView.setOnClickListener {
            itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = !itemView.findViewById<CheckBox>(R.id.checkBox).isChecked
            onExtraBoolSelected(itemView.findViewById<CheckBox>(R.id.checkBox).isChecked)
        }
    }

}
