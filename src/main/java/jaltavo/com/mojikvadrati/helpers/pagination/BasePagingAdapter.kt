package jaltavo.com.mojikvadrati.helpers.pagination

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R

/**
 * Shows the items followed by one progress/error row while paging.getCanLoadMore() is true. items is
 * the caller's list itself, so outside changes show up here.
 */
abstract class BasePagingAdapter<T>
constructor(private val paging: PagingInterface,
            private val items: MutableList<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var totalRecords = 0

    fun isEmpty(): Boolean = items.size == 0

    private val additionalItems: Int get() {
        return if (paging.getCanLoadMore()) 1 else 0
    }

    private val lastItemIndex: Int get() = items.size - 1

    /**
     * Number of items in list + [ProgressBar] if we can load more data
     */
    override fun getItemCount(): Int {
        // Example: 10 items with more to load gives 11 rows, the last being the progress row.
        return items.size + additionalItems
    }

    /**
     * Create the [RecyclerView.ViewHolder] for a regular item.
     */
    abstract fun getItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * Return ViewType.
     * @return [TYPE_LOADING] for the position after the last item if we can load more, else [TYPE_ITEM]
     */
    override fun getItemViewType(position: Int): Int {
        // Only the row right after the last item can be the loading row, and only while more pages
        // exist.
        return if (position == items.size && paging.getCanLoadMore()) {
            TYPE_LOADING
        } else TYPE_ITEM
    }

    /**
     * Create desired [RecyclerView.ViewHolder] based on a viewType.
     * @param viewType - [TYPE_LOADING] or [TYPE_ITEM]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_progress_bar, parent, false)
            ProgressViewHolder(view, paging)
        } else getItemViewHolder(parent)
    }

    /**
     * Here we can setup a regular item [viewHolder] with its [item].
     */
    abstract fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: T, position: Int)

    /**
     * Bind a viewHolder. If [ViewHolder] is [ProgressViewHolder] we setUp it, else call [setUpViewHolder]
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProgressViewHolder) {
            // Binding the progress row is what starts the next page load. In the error state it
            // shows the retry layout and loads nothing until that layout is tapped.
            holder.isLoading = !paging.getShouldShowError()
            if (!paging.getShouldShowError()) {
                paging.loadNextPage()
            }
        } else {
            // Here position < items.size, because the only row past the items is the progress row.
            setUpViewHolder(holder, items[position], position)
        }
    }

    fun add(newItem: T) {
        items.add(newItem)
        notifyItemChanged(lastItemIndex)
    }

    fun add(newItems: List<T>) {
        for (item in newItems) {
            add(item)
        }
    }

    /**
     * Interface used for loading further pages.
     */
    interface PagingInterface {

        /**
         * If we should show [ProgressBar] at the end of [RecyclerView]
         */
        fun getCanLoadMore(): Boolean

        /**
         * If the load error should be shown instead of the progress bar
         */
        fun getShouldShowError(): Boolean

        fun loadNextPage()
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_LOADING = 1
    }
}
