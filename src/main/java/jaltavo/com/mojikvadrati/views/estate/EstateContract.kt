/*
 * Declares the contract between the estate details presenter and its view. The presenter receives
 * user actions such as back, gallery, contact channels, sharing, removal, app bar state and
 * favourite toggling. The view offers rendering calls for loading, errors, content, ads, property
 * lists, summary and agent sheets. Only signatures are declared here, so implementations decide
 * the order of calls.
 */
package jaltavo.com.mojikvadrati.views.estate

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.Agent
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstateDetailsData
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstatePropertyItem

interface EstateContract {
    interface Presenter {
        fun loadScreen()
        fun loadMenu(activity: Activity, menu: Menu): Boolean
        fun onBackPressed()
        /**
         * Mutable and nullable, while View.initGallery requires a non-null Drawable, so a caller
         * that passes this value on must handle null first.
         */
        var transitionedImage: Drawable?
        fun loadMorePictures()
        fun loadGallery(position: Int)
        fun loadBottomSheet()
        fun sendMessage()
        fun sendMessenger()
        fun sendViber()
        fun sendSMS()
        fun callAgent()
        fun openWebsite()
        fun openLocation()
        fun shareEstate()
        fun loadConfirmationDialog()
        fun removeEstate()
        fun appBarCollapsed(context: Context)
        fun appBarExpanded(context: Context)
        /**
         * Takes the app bar collapse state together with the menu item, so one handler can cover
         * both the expanded and the collapsed toolbar.
         */
        fun favouriteEstateChanged(context: Context, isCollapsed: Boolean, item: MenuItem)
    }
    interface View {
        /**
         * Gives the presenter direct access to the hosting AppCompatActivity.
         */
        val viewActivity: AppCompatActivity
        fun showLoading()
        fun showError(error: MyError)
        fun initGallery(images: List<String>, previousImage: Drawable)
        fun showContent()
        fun showAds(content: Data)
        fun addAdsToGallery(content: Data)
        /**
         * Offered alongside showNoHeaderList as an alternative call, as showProperties is with
         * showNoProperties.
         */
        fun showExposedHeaderList(exposedList: List<EstatePropertyItem>)
        fun showNoHeaderList()
        fun showProperties(propertyList: List<EstatePropertyItem>)
        fun showNoProperties()
        fun showSummary(locationText: String, estate: EstateDetailsData)
        fun showGeneralInfo(estate: EstateDetailsData)
        fun showImageTransition(estate: Estate)
        fun showBottomSheet(agent: Agent)
        fun showContact(agent: Agent)
        /**
         * Takes java.util.ArrayList rather than a read-only List, unlike initGallery.
         */
        fun showMoreImages(images: ArrayList<String>)

    }
}
