package jaltavo.com.mojikvadrati.libraries.gallery.util

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps margin pixels around every item of a vertical list. Only the first item gets the top
 * margin, so two neighbours are one margin apart.
 */
class MarginItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val top = if (parent.getChildAdapterPosition(view) == 0) margin else 0
        outRect.set(margin, top, margin, margin)
    }
}
