/*
 * Lists the sort choices offered in the sort dialogs. Each entry pairs a sort key string with the
 * string resource shown as its label. The companion object returns the two ordered lists that
 * DialogHelper indexes by dialog position.
 */
package jaltavo.com.mojikvadrati.helpers.enums

import androidx.annotation.StringRes
import java.io.Serializable
import jaltavo.com.mojikvadrati.R

/**
 * keySort is the sort key string; stringID is the label resource read through context.getString.
 */
enum class SortOption(val keySort: String, @StringRes val stringID: Int) : Serializable {
    FOR_ME_CREATED_DESCEND("created_lt-desc", R.string.sort_option_created_asc),
    FOR_ME_CREATED_ASCEND("created_lt-asc", R.string.sort_option_created_desc),
    CREATED_DESCEND("created_ut-desc", R.string.sort_option_created_asc),
    CREATED_ASCEND("created_ut-asc", R.string.sort_option_created_desc),
    PRICE_SORT_ASC("price_sort-asc", R.string.sort_option_price_asc),
    PRICE_SORT_DESC("price_sort-desc", R.string.sort_option_price_desc),
    SIZE_CORRECT_ASC("size_correct-asc", R.string.sort_option_correct_asc),
    SIZE_CORRECT_DESC("size_correct-desc", R.string.sort_option_correct_desc),
    VIEW_COUNT_DESC("portal_view_cnt-desc", R.string.sort_option_view_count_desc),
    VIEW_COUNT_ASC("portal_view_cnt-asc", R.string.sort_option_view_count_asc);

    companion object {

        /**
         * Each call returns a fresh mutable list, so callers can change it without affecting later
         * calls. Reordering this list changes which option a saved dialog position refers to.
         */
        fun getSortOptionList() = mutableListOf(
            CREATED_DESCEND, CREATED_ASCEND, PRICE_SORT_ASC, PRICE_SORT_DESC,
            SIZE_CORRECT_ASC, SIZE_CORRECT_DESC, VIEW_COUNT_DESC, VIEW_COUNT_ASC
        )

        /**
         * Eight entries, like getSortOptionList. Only the first two differ from that list: here
         * the ascending FOR_ME entry comes first.
         */
        fun getSortOptionListForMe() = mutableListOf(
            FOR_ME_CREATED_ASCEND, FOR_ME_CREATED_DESCEND, PRICE_SORT_ASC, PRICE_SORT_DESC,
            SIZE_CORRECT_ASC, SIZE_CORRECT_DESC, VIEW_COUNT_DESC, VIEW_COUNT_ASC
        )
    }
}
