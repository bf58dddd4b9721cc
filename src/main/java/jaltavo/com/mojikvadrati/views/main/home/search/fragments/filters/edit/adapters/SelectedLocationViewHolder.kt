/*
 * Binds one selected location into a row and forwards taps on its remove icon.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.edit.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation

class SelectedLocationViewHolder(itemView: View, onRemoveListener: (RealmLocation) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    var item: RealmLocation? = null
        set(value) {

            field = value

            value?.let {

                // A non-empty parent name prefixes the text: parentText "A" and text "B" give "-
                // A, B", while an empty parent gives "- B".
                if (it.parentText.isNotEmpty())
                    itemView.findViewById<TextView>(R.id.tvText).text = "- ${it.parentText}, ${it.text}"
                else
                    itemView.findViewById<TextView>(R.id.tvText).text = "- ${it.text}"
            }
        }

    init {
        itemView.findViewById<ImageView>(R.id.ivRemove).setOnClickListener {
            // The current item is read at click time, so a recycled holder reports the location it
            // was last bound to, and nothing fires before the first bind.
            item?.let { onRemoveListener(it) }
        }
    }
}
