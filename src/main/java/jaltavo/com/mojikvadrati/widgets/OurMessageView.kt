/*
 * Shows a promotional panel with a background image and two buttons. One opens the search screen
 * with the search filter, and the other opens the screen for adding a new estate. Both launches go
 * through the view's own context.
 */
package jaltavo.com.mojikvadrati.widgets

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.layout_our_message_view.view.*
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.views.main.home.search.SearchActivity
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.FilterScreenType
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.EstateAddNewActivity

class OurMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_our_message_view, this, true)

        // Glide loads the drawable resource into the background image asynchronously, tied to the
        // given context.
        Glide
            .with(context)
            .load(R.drawable.background_image_promo)
            .into(ivBackgroundPromo)

        btnSearching.setOnClickListener {
            showSearch()
        }

        btnOffering.setOnClickListener {
            showNewOffer()
        }

    }

    private fun showNewOffer() {
        context.startActivity(Intent(context, EstateAddNewActivity::class.java))
    }

    private fun showSearch() {
        // SearchActivity builds the intent itself from the filter screen type.
        context.startActivity(SearchActivity.getIntent(context, FilterScreenType.SEARCH_FILTER))
    }
}
