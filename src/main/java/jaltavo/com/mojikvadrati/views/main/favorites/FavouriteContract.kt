/*
 * Defines the two sides of the favourites screen: the presenter loads, pages, favourites and opens
 * estates, and the view receives results, errors and loading states.
 */
package jaltavo.com.mojikvadrati.views.main.favorites

import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate

interface FavouriteContract {

    interface View{
        fun showEstates(estateList: List<Estate>, totalEstates: Int)
        fun showError(error: MyError)
        fun hideError()
        fun showLoading()
        fun emptyAdapter()
        fun getViewFragment(): Fragment
        /**
         * Default body, so a view only needs to supply getViewFragment; the toast uses that
         * fragment's context.
         */
        fun showToast(message : String) {
            Toast.makeText(getViewFragment().context, message, Toast.LENGTH_SHORT).show()
        }

    }

    interface Presenter {
        fun addToFavourite(estateID: String, isFavourite: Boolean)
        fun loadFavouriteEstates()
        fun loadNextPageOfEstates()
        fun openEstateDetail(estate: Estate, adapterPosition: Int, ivEstate: ImageView)
    }
}
