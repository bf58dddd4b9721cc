/*
 * Binds one selected row: assigning item fills the text view, and the remove icon reports the
 * current item to the listener.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation

class SearchSelectedViewHolder(itemView: View,
        onRemoveListener: (item:RealmObject) -> Unit):
        RecyclerView.ViewHolder(itemView) {

    var item: RealmObject? = null
        set(value) {
            field = value
            // A location with parentText "Zagreb" and text "Centar" shows "Zagreb, Centar"; an
            // empty parent shows only the text.
            if(value is RealmLocation) {
                if (value.parentText.isNotEmpty())
                    itemView.findViewById<TextView>(R.id.tvText).text = "${value.parentText}, ${value.text}"
                else
                    itemView.findViewById<TextView>(R.id.tvText).text = value.text
            }
            // For any RealmObject that is neither type, the text view keeps its old content.
            if(value is RealmCriteria){
                itemView.findViewById<TextView>(R.id.tvText).text = value.text
            }
        }

    init {
        // The listener is set once per holder and reads item at click time, so it follows
        // rebinding; a click before any item is bound does nothing.
        itemView.findViewById<ImageView>(R.id.ivRemove).setOnClickListener {
            item?.let { onRemoveListener(it) }
        }
    }
}
