package jaltavo.com.mojikvadrati.views.main.home.more

import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse

/**
 * HomeMoreContract
 *
 * To communicate between view (HomeMoreFragment|HomeMoreActivity) and business logic (Presenter)
 */
interface HomeMoreContract {
    /**
     * Only showToast has a default body here, and it depends on viewFragment; every other member
     * must be implemented by the view.
     */
    interface View {
        /**
         * viewFragment, to get context (from fragment) where needed in Presenter
         */
        val viewFragment : Fragment

        /**
         * RecyclerView
         */
        fun showEstates(estateList : List<Estate>, totalEstates : Int)
        fun showNewBuildings(newBuildings : ArrayList<NewBuildingsResponse.NewBuilding>, total: Int)

        /**
         * ProgressBar (loading indicator)
         */
        fun showLoading()

        /**
         * error results (when error while loading estates or no results)
         */
        fun showErrorResults(error: MyError)
        /**
         * The no-results case takes no MyError, unlike showErrorResults, which is for failures
         * that carry one.
         */
        fun showErrorNoResults()
        fun hideErrorResults()

        /**
         * Toast Message
         */
        fun showToast(message: String) {
            // The context is read at call time and is null while the fragment is not attached, so
            // call this only while viewFragment is attached.
            Toast.makeText(viewFragment.context, message, Toast.LENGTH_SHORT)
                .show()
        }

        /**
         * reset data to show when data changed (where was filters access to change filters from other
         * view)
         */
        fun resetData()

        /** SORTING **/
        // sortType changed (text change)
        fun updateCurrentSortByText(sortBy: String)
    }

    interface Presenter {
        /**
         * estates
         */
        // see estates list (recycler view items)
        fun loadEstates(currentFilters: CurrentSearchFilters)
        fun loadNextPageOfEstates()
        fun refreshEstates()
        // favourite change (to see changes instantly to user)
        fun favouriteEstateChanged(id: String, favourite: Boolean)

        /**
         * new buildings
         */
        // new building clicked -> open new single Activity with data set to fetch
        // estates from server for this new building
        fun openEstatesFor(newBuilding: NewBuildingsResponse.NewBuilding, adapterPosition: Int, ivEstate: ImageView)


        /**
         * sort By
         */
        var sortEnabled : Boolean
        fun openSortByDialog()

        /**
         * to see more about estate
         * - open single Activity
         */
        fun openEstateDetails(estate: Estate, adapterPosition: Int, ivEstate: ImageView)
    }
}
