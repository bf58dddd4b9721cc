/*
 * Defines how the home screen's presenter and view talk to each other. The presenter exposes
 * section loading, favourite toggling and navigation actions. The view exposes one show method per
 * home section, plus hooks for errors, ads and the loading indicator. The view also supplies its
 * Fragment, which the presenter uses as the request lifecycle owner and to start activities.
 */
package jaltavo.com.mojikvadrati.views.main.home

import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse

interface HomeContract {
    interface Presenter {
        fun loadHomeScreenEstates()
        fun loadAds()
        fun loadSearch()
        fun openEstateDetails(estate: Estate, adapterPosition: Int, ivEstate: ImageView?)
        fun loadNewBuilding(estate: NewBuildingsResponse.NewBuilding, ivEstate: ImageView)
        fun favouriteEstateChanged(id : String, favourite: Boolean)
        fun loadMoreTopWeek()
        fun loadMorePrestige()
        fun loadMoreMostViewed()
        fun loadMoreWorthVisit()
        fun loadMoreStudents()
        fun loadMoreNewBuildings()
    }
    interface View {
        val viewFragment: Fragment
        /**
         * Default implementation builds the toast from viewFragment.context, so implementers only
         * need to provide viewFragment.
         */
        fun showToast(message: String) {
            Toast.makeText(viewFragment.context, message, Toast.LENGTH_SHORT).show()
        }
        fun showEstatesForMe(listOfEstates : ArrayList<Estate>)
        /**
         * The presenter calls this for every empty outcome of the for-me section: a failed filters
         * load, a failed results load, a null meta or an empty data list.
         */
        fun showErrorForMeNothingAddedYet()
        fun showEstatesTopWeek(listOfEstates  : ArrayList<Estate>)
        fun showEstatesPrestige(listOfEstates : ArrayList<Estate>)
        fun showEstatesMostViewed(listOfEstates: ArrayList<Estate>)
        fun showEstatesInteresting(listOfEstates: ArrayList<Estate>)
        fun showEstatesStudents(listOfEstates: ArrayList<Estate>)
        fun showEstatesNewBuildings(listOfEstates: ArrayList<NewBuildingsResponse.NewBuilding>)
        fun showError(error: MyError)
        fun showAds(content: Data)
        /**
         * The presenter calls this once, before it fires any home requests.
         */
        fun showLoadingEstates()
        /**
         * The presenter calls this each time a success callback finds every section flag set.
         */
        fun hideLoadingEstates()
    }
}
