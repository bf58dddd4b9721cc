/*
 * Holds the paging footer row, which switches between a spinner and a tappable error message; the
 * adapter sets isLoading on bind, and tapping the error shows the spinner and requests the next
 * page.
 */
package jaltavo.com.mojikvadrati.helpers.pagination

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R

open class ProgressViewHolder
constructor(itemView: View,
            paging: BasePagingAdapter.PagingInterface)
    : RecyclerView.ViewHolder(itemView) {


    init {
        itemView.findViewById<TextView>(R.id.loadMoreTextView).text = itemView.context.getString(R.string.error_no_internet_connection)
        itemView.findViewById<ConstraintLayout>(R.id.loadMoreErrorLayout).setOnClickListener {
            itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.loadMoreErrorLayout).visibility = View.GONE
            paging.loadNextPage()
        }
    }

    // True shows the spinner and hides the error, and false does the reverse; the click handler
    // changes the views without updating this field.
    var isLoading: Boolean = false
        set(value) {
            field = value
            itemView.findViewById<ConstraintLayout>(R.id.loadMoreErrorLayout).visibility = if (value) View.GONE else View.VISIBLE
            itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = if (value) View.VISIBLE else View.GONE
        }
}
