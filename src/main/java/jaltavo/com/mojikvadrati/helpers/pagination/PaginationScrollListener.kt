/*
 * Calls loadMoreItems when a NestedScrollView is scrolled exactly to its last child's bottom.
 */
package jaltavo.com.mojikvadrati.helpers.pagination

import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView

abstract class PaginationScrollListener(val scrollView: NestedScrollView) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        val view = scrollView.getChildAt(scrollView.childCount - 1)
        val diff = view.bottom - (scrollView.height + scrollView.scrollY)

        // Example: bottom 1800, height 600 and scrollY 1200 give 0, so more items load.
        if (diff == 0) {
            loadMoreItems()
        }
    }

    protected abstract fun loadMoreItems()

}
