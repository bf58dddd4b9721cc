/*
 * Drives the estate details screen: it reads the estate passed to the activity, requests its full
 * details and ads through EstatesClient, and pushes the results to EstateContract.View. The
 * details callback stores the loaded data in detailsEstate, agent and website, and the later user
 * actions (contact, gallery, map, website) read those fields, so they only have data to work with
 * after the first load has finished. Favourite state lives in isFavourite: it is seeded from the
 * estate when the menu is built, toggled locally on each tap, and returned to the caller as an
 * activity result on back press.
 */
package jaltavo.com.mojikvadrati.views.estate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.ArrayList

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.AdsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.Agent
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstateDetailsData
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.Photo
import jaltavo.com.mojikvadrati.general.interfaces.EmptyResponseHandler
import jaltavo.com.mojikvadrati.helpers.extensions.getSpannedHtml
import jaltavo.com.mojikvadrati.helpers.extensions.navigationIntentUri
import jaltavo.com.mojikvadrati.libraries.gallery.activities.ImageGalleryActivity
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient

class EstatePresenter(val view: EstateContract.View) : EstateContract.Presenter {
    /**
     * Read from the "estate" intent extra on first use; the cast to non-null Estate throws if that
     * extra is missing, so the screen must be opened with it.
     */
    private val homeEstate by lazy {
        view.viewActivity.intent.extras?.get("estate") as Estate
    }
    private val estatesClient by lazy { EstatesClient() }
    override var transitionedImage: Drawable? = null

    /**
     * Assigned only in the details onLoaded callback; loadGallery(position), loadMorePictures and
     * openLocation read it, and reading it before the load finishes throws because it is lateinit.
     */
    private lateinit var detailsEstate: EstateDetailsData
    /**
     * Copied from the details response whether or not an agent is present; openWebsite parses
     * whatever value is here at tap time.
     */
    private var website: String? = null

    /**
     * Stays null until details arrive with an agent, so every contact action and loadBottomSheet
     * is a no-op before then.
     */
    private var agent: Agent? = null

    /**
     * Set by loadMenu; itemLike stays null for the owner's menu, and the safe calls in the app bar
     * methods then skip the favourite icon.
     */
    private var itemLike: MenuItem? = null
    private var itemRemove: MenuItem? = null
    private var itemShare: MenuItem? = null
    /**
     * Local favourite flag, seeded in loadMenu and flipped in favouriteEstateChanged, then
     * returned in onBackPressed.
     */
    private var isFavourite: Boolean = false

    override fun loadScreen() {
        view.showLoading()
        // The transition image is shown from the summary estate right away, before the details
        // request completes.
        view.showImageTransition(homeEstate)

        // Details and ads are requested back to back, so their callbacks may arrive in either
        // order.
        estatesClient.getEstateDetails(
            view.viewActivity, homeEstate.id,
            object : NetworkHandlers.EstateDetailsHandler {
                override fun onLoaded(estateData: EstateDetailsData) {
                    // Stored before the delayed block runs, so methods that read detailsEstate can
                    // work as soon as this callback fires.
                    detailsEstate = estateData
                    // The gallery is initialised immediately, while the rest of the content is
                    // posted to run 200 ms later on the current thread's Handler.
                    estateData.photo?.let { loadGallery(it) }
                    Handler().postDelayed({
                        view.showSummary(detailsEstate.location ?: "", estateData)
                        loadExposedHeader(estateData)
                        loadGeneralList(estateData)
                        loadPropertyList(estateData)
                        loadAgent(estateData)
                        // showContent comes last, after every section has been filled in.
                        view.showContent()
                    }, 200)
                }

                override fun onFailure(error: MyError) {
                    view.showError(error)
                }

                private fun loadExposedHeader(estate: EstateDetailsData) {
                    // A null header list leads to showNoHeaderList rather than an empty list.
                    estate.exposedHeaderList?.let { view.showExposedHeaderList(it) }
                            ?: view.showNoHeaderList()
                }

                private fun loadGeneralList(estate: EstateDetailsData) {
                    // General info is shown only when exposedSingle is present, but the whole
                    // estate is passed to the view rather than that field.
                    estate.exposedSingle?.let { view.showGeneralInfo(estate) }
                }

                private fun loadPropertyList(estate: EstateDetailsData) {
                    estate.exposedList?.let { view.showProperties(it) } ?: view.showNoProperties()
                }

                private fun loadAgent(estateDetailsData: EstateDetailsData) {
                    estateDetailsData.agent?.let {
                        agent = it
                        view.showContact(it)
                    }
                    // Set even when agent is null, so a later openWebsite still has the URL.
                    website = estateDetailsData.websiteItemUrl
                }

                private fun loadGallery(photos: List<Photo>) {
                    var images: ArrayList<String> = arrayListOf()
                    photos.forEach {
                        // A missing thumbnail becomes an empty string, so image indices stay
                        // aligned with photo indices; for example, three photos with the second
                        // lacking a thumbnail give ["a", "", "c"].
                        images.add(it.thumbnail?.detailPortal ?: "")
                    }

                    // Until the transition drawable has loaded, page 0 waits on a blank placeholder.
                    view.initGallery(images, transitionedImage ?: ColorDrawable())
                }
            })

        estatesClient.getAds(view.viewActivity,
                object : NetworkHandlers.AdsLoadedHandler {
                    override fun onLoaded(response: AdsResponse) {
                        view.showAds(response.content)
                    }

                    // Ad failures are ignored on this screen, so no error is shown.
                    override fun onFailure(error: MyError) {

                    }
                }, "detail")

    }

    override fun sendMessage() {
        agent?.let {
            val mailAddress = it.email
            // A mailto URI built from parts targets only email handlers; the chooser lets the user
            // pick one.
            val intent = Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", mailAddress, null))
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    view.viewActivity.getString(R.string.message_contact_subject))
            // The body joins the opening string, a link ending in the estate id, and the closing
            // string rendered from HTML; concatenating the Spanned onto a String keeps only its
            // text.
            val message = view.viewActivity.getString(R.string.message_contact_mail_start) + "\n" +
                    "https://listings.example/nepremicnina/${homeEstate.id}\n" +
                    view.viewActivity.getString(R.string.message_contact_mail_end).getSpannedHtml()
            intent.putExtra(Intent.EXTRA_TEXT, message)

            view.viewActivity.startActivity(Intent.createChooser(intent,
                    view.viewActivity.getString(R.string.message_contact_send_message)))
        }
    }

    override fun sendViber() {
        agent?.let {
            val viberNo = it.viber
            // Fallback chain: open the app's add-contact link, and if no app handles it, open its
            // store page in the store app, and if that also fails, open the store web page.
            try {
                view.viewActivity.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                                "viber://add?number=" + viberNo)))
            } catch (e: ActivityNotFoundException) {
                try {
                    view.viewActivity.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.viber.voip")))
                } catch (ex: ActivityNotFoundException) {
                    view.viewActivity.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.viber.voip")))
                }
            }

        }
    }

    override fun sendSMS() {
        agent?.let {
            val telPrimary = it.telPrimary
            val telSecondary = it.telSecondary
            val telMobile = it.telMobile

            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The first non-null number wins, in order primary, secondary, mobile.
            if (telPrimary != null)
                intent.data = Uri.parse("sms:$telPrimary")
            else if (telSecondary != null)
                intent.data = Uri.parse("sms:$telSecondary")
            else if (telMobile != null)
                intent.data = Uri.parse("sms:$telMobile")

            val message = view.viewActivity.getString(R.string.message_contact_mail_start) + "\n" +
                    "https://listings.example/nepremicnina/${homeEstate.id}\n" +
                    view.viewActivity.getString(R.string.message_contact_mail_end).getSpannedHtml()
            // "sms_body" is the extra that SMS apps read to prefill the message text.
            intent.putExtra("sms_body", message)
            view.viewActivity.startActivity(intent)
        }
    }

    override fun sendMessenger() {
        agent?.let {
            // Messenger is opened only when the agent has a Facebook id; otherwise the tap does
            // nothing.
            if (it.facebookId != null) {
                val uri = "fb-messenger://user/"
                var uriParsed = Uri.parse(uri)
                uriParsed = ContentUris.withAppendedId(uriParsed, it.facebookId!!.toLong())
                try {
                    val sendIntent = Intent(Intent.ACTION_VIEW, uriParsed)
                    view.viewActivity.startActivity(sendIntent)
                } catch (ex: ActivityNotFoundException) {
                    // Same store-app then store-web fallback as in sendViber.
                    try {
                        view.viewActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.orca")))
                    } catch (ex: android.content.ActivityNotFoundException) {
                        view.viewActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.orca")))
                    }
                }
            }
        }
    }

    override fun callAgent() {
        agent?.let {
            val telPrimary = it.telPrimary
            val telSecondary = it.telSecondary
            val telMobile = it.telMobile
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Same number priority as sendSMS: primary, then secondary, then mobile.
            if (telPrimary != null)
                intent.data = Uri.parse("tel:$telPrimary")
            else if (telSecondary != null)
                intent.data = Uri.parse("tel:$telSecondary")
            else if (telMobile != null)
                intent.data = Uri.parse("tel:$telMobile")
            view.viewActivity.startActivity(intent)
        }
    }

    override fun openWebsite() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(website))
        view.viewActivity.startActivity(intent)
    }

    override fun loadBottomSheet() {
        agent?.let { view.showBottomSheet(it) }
    }

    override fun favouriteEstateChanged(context: Context, isCollapsed: Boolean, item: MenuItem) {
        // The icon is chosen from the state before the toggle, so it shows the new state: when
        // favourite and collapsed it becomes ic_not_favorite, the flag turns false, and
        // removeFavouriteEstate is called.
        if (isFavourite) {
            if (isCollapsed)
                item.icon = ContextCompat.getDrawable(context, R.drawable.ic_not_favorite)
            else
                item.icon = ContextCompat.getDrawable(context, R.drawable.ic_not_favorite_white)
        } else {
            if (isCollapsed)
                item.icon = ContextCompat.getDrawable(context, R.drawable.ic_favorite)
            else
                item.icon = ContextCompat.getDrawable(context, R.drawable.ic_favorite_white)
        }
        isFavourite = isFavourite.not()

        // Both outcomes are ignored, so the flag and icon stay toggled whatever the server
        // answers.
        val handler = object : NetworkHandlers.EstateChangedFavoriteHandler {
            override fun onFailure(error: MyError) {

            }

            override fun onChanged() {}
        }

        if (isFavourite) {
            estatesClient.addFavouriteEstate(
                    view.viewActivity, homeEstate.id, handler)
        } else {
            estatesClient.removeFavouriteEstate(
                    view.viewActivity, homeEstate.id, handler)
        }
    }

    override fun loadMenu(activity: Activity, menu: Menu): Boolean {
        // The "myEstate" extra selects the owner's menu with remove and share; otherwise the
        // public menu with favourite and share is used.
        if (activity.intent.extras != null && activity.intent.extras!!.getBoolean("myEstate", false)) {
            activity.menuInflater.inflate(R.menu.menu_my_estate_details, menu)
            itemRemove = menu.findItem(R.id.remove)
            itemShare = menu.findItem(R.id.share)
        } else {
            activity.menuInflater.inflate(R.menu.menu_estate_details, menu)
            itemLike = menu.findItem(R.id.favourite)
            itemShare = menu.findItem(R.id.share)

            // The favourite flag is seeded only in the public branch; the menu starts in the
            // expanded (white icon) style.
            isFavourite = homeEstate.isfavorite
            if (isFavourite) {
                itemLike?.icon = ContextCompat.getDrawable(activity, R.drawable.ic_favorite_white)
            } else {
                itemLike?.icon = ContextCompat.getDrawable(activity, R.drawable.ic_not_favorite_white)
            }
        }
        // Returning true tells Android to show the inflated menu.
        return true
    }

    override fun removeEstate() {
        estatesClient.removeMyEstate(view.viewActivity,
                homeEstate.id, object : EmptyResponseHandler {
            // The activity closes after a successful delete.
            override fun onSuccess() {
                view.viewActivity.finish()
            }

            override fun onFailure(error: MyError) {
                // A failed delete is logged to Crashlytics and the screen still closes.
                FirebaseCrashlytics.getInstance().log("Remove estate exception: ${error.message}")
                view.viewActivity.finish()
            }
        })
    }

    override fun shareEstate() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        // Only the listing link is shared, with the "estate" string as subject.
        val body = "https://listings.example/nepremicnina/${homeEstate.id}"
        share.putExtra(Intent.EXTRA_SUBJECT, view.viewActivity.getString(R.string.estate))
        share.putExtra(Intent.EXTRA_TEXT, body)
        view.viewActivity.startActivity(Intent.createChooser(share, view.viewActivity.getString(R.string.share)))
    }

    override fun onBackPressed() {
        // The caller receives the current favourite flag under "isFavourite".
        val data = Intent()
        data.putExtra("isFavourite", isFavourite)
        // Returns the current favourite flag so the caller can update its list.
        view.viewActivity.setResult(EstateActivity.ACTIVITY_REQUEST_CODE_ESTATE_DETAILS, data)
        view.viewActivity.finish()

    }

    /**
     * Collapsed app bar uses the icon variants without the _white suffix; appBarExpanded below
     * uses the _white ones, matching the rule in favouriteEstateChanged.
     */
    override fun appBarCollapsed(context: Context) {
        if (isFavourite)
            itemLike?.icon = ContextCompat.getDrawable(context, R.drawable.ic_favorite)
        else
            itemLike?.icon = ContextCompat.getDrawable(context, R.drawable.ic_not_favorite)
        itemShare?.icon = ContextCompat.getDrawable(context, R.drawable.ic_share)
    }

    override fun appBarExpanded(context: Context) {
        if (isFavourite)
            itemLike?.icon = ContextCompat.getDrawable(context, R.drawable.ic_favorite_white)
        else
            itemLike?.icon = ContextCompat.getDrawable(context, R.drawable.ic_not_favorite_white)
        itemShare?.icon = ContextCompat.getDrawable(context, R.drawable.ic_share_white)
    }


    override fun loadGallery(position: Int) {
        // The gallery activity receives the agency, photo JSON, title, the serialized details and
        // the tapped index, so it can open at that picture.
        val intent = Intent(view.viewActivity, ImageGalleryActivity::class.java)
        val extras = Bundle()
        extras.putString("KEY_AGENCY", detailsEstate.agency)
        extras.putString("KEY_REQUEST_IMAGES", detailsEstate.photoJson)
        extras.putString("KEY_TITLE", view.viewActivity.getString(R.string.gallery))
        extras.putSerializable("KEY_ESTATE", detailsEstate)
        extras.putInt("KEY_POSITION", position)

        intent.putExtras(extras)
        view.viewActivity.startActivity(intent)
    }


    override fun loadMorePictures() {
        // Nothing is fetched when photoJson is null, and a missing agency is sent as an empty
        // string.
        detailsEstate.photoJson?.let {
            estatesClient.loadGallery(view.viewActivity, it,
                    detailsEstate.agency ?: "",
                    object : NetworkHandlers.EstatePhotosHandler {
                        override fun onLoaded(response: ArrayList<String>) {
                            view.showMoreImages(response)
                            // Ads are requested only after the extra images are shown, so
                            // addAdsToGallery works on the extended gallery; unlike the first ad
                            // request, a failure here is shown as an error.
                            estatesClient.getAds(view.viewActivity, object : NetworkHandlers.AdsLoadedHandler {
                                override fun onLoaded(response: AdsResponse) {
                                    view.addAdsToGallery(response.content)
                                }

                                override fun onFailure(error: MyError) {
                                    view.showError(error)
                                }
                            }, "home", true)
                        }

                        // A failed photo request leaves the gallery as it was, with no message.
                        override fun onFailure(error: MyError) {
                        }
                    })
        }
    }

    override fun loadConfirmationDialog() {
        AlertDialog.Builder(view.viewActivity, R.style.AlertDialogTheme)
                .setTitle(R.string.are_you_sure)
                .setMessage(R.string.message_estate_delete)
                .setPositiveButton(R.string.yes) { _, _ ->
                    removeEstate()
                }
                .setNegativeButton(R.string.no, null)
                .setIcon(R.drawable.ic_info)
                .show()
    }

    override fun openLocation() {
        // The map is opened only when both coordinates are present; otherwise the tap does
        // nothing.
        if (detailsEstate.lat != null && detailsEstate.lng != null) {
            val address = LatLng(detailsEstate.lat!!.toDouble(), detailsEstate.lng!!.toDouble())
            // navigationIntentUri builds the map URI from the coordinates, with the app name
            // string as its argument.
            val intentUri = address.navigationIntentUri(view.viewActivity.getString(R.string.app_name))
            val mapIntent = Intent(Intent.ACTION_VIEW, intentUri)
            view.viewActivity.startActivity(mapIntent)
        }
    }


}
