/*
 * Shows one criteria entry as "- text" and passes it to the remove callback when the icon is
 * tapped.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.edit.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria

class SelectedSubTypeViewHolder(itemView: View, onRemoveListener: (RealmCriteria) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    var item: RealmCriteria? = null
        set(value) {
            field = value
            // Only non-null values may be assigned, because the !! throws when null is set.
            itemView.findViewById<TextView>(R.id.tvText).text = "- ${value!!.text}"
        }

    init {
        itemView.findViewById<ImageView>(R.id.ivRemove).setOnClickListener {
            // The current item is read at tap time, so the callback gets whatever was bound last.
            item?.let { onRemoveListener(it) }
        }
    }
}
