/*
 * Screen shown while a new estate is saved. It waits for the hosting EstateAddNewActivity to
 * report its images uploaded, then sends newEstate through NewEstateClient. A status TextView and
 * MyErrorView show progress, success or failure. Tapping the error view retries the estate upload.
 * After success the activity finishes two seconds later.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.NewEstateClient
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.EstateAddNewActivity
import jaltavo.com.mojikvadrati.widgets.MyErrorView

class SaveNewEstateFragment : Fragment(), MyErrorView.OnErrorListener {
	
	/**
	 * Lazy, so the cast runs on first use. It throws if the fragment is hosted by any other
	 * activity.
	 */
	private val newEstateActivity by lazy { activity as EstateAddNewActivity }
	private val estatesClient by lazy { NewEstateClient() }
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
					inflater.inflate(R.layout.fragment_saving_estate, container, false)
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		requireView().findViewById<MyErrorView>(R.id.errorView).setListener(this)
		requireView().findViewById<MyErrorView>(R.id.errorView).showLoadingState()
		// With no images selected the first status already names the estate upload. Otherwise it
		// names the image upload until uploadEstate replaces it.
		if (newEstateActivity.newEstate.selectedImages.isEmpty()) {
			requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.add_new_estate_uploading_estate)
		} else {
			requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.add_new_estate_uploading_images)
		}
		
		// Poll until the images are uploaded, then upload the estate itself
		val handler = Handler()
		// The first check runs after 1.5 s, then every 2 s. Polling goes on until
		// imagesAreUploaded is true, or stops once the screen's view is gone.
		handler.postDelayed(object : Runnable {
			override fun run() {
				if (this@SaveNewEstateFragment.view == null) return
				if (newEstateActivity.imagesAreUploaded) {
					uploadEstate()
				} else {
					handler.postDelayed(this, 2000)
				}
			}
		}, 1500)
	}
	
	/**
	 * Retries only the estate upload, without waiting on imagesAreUploaded again.
	 */
	override fun onErrorLayoutClick(): Boolean {
		uploadEstate()
		return true
	}
	
	fun uploadEstate() {
		requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.add_new_estate_uploading_estate)
		
		estatesClient.saveNewEstate(this, newEstateActivity.newEstate, object : NetworkHandlers.NewEstateCreatedHandler {
			// Success reuses the error view's showError with a checkmark icon and hides the status
			// line. The activity is finished on the main looper after 2000 ms.
			override fun onSaved() {
				requireView().findViewById<MyErrorView>(R.id.errorView).showError(R.drawable.ic_checkmark_pink, getString(R.string.save_estate_saving_success))
				requireView().findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
				
				val handler = Handler(Looper.getMainLooper())
				handler.postDelayed({ newEstateActivity.finish() }, 2000)
			}
			
			// The failure stays shown in MyErrorView, where a tap reaches onErrorLayoutClick and
			// starts another upload.
			override fun onFailure(error: MyError) {
				requireView().findViewById<MyErrorView>(R.id.errorView).showError(error)
				requireView().findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
			}
		})
	}
	
	companion object {
		/**
		 * Returns a new fragment on every call, with no arguments set.
		 */
		fun getInstance() = SaveNewEstateFragment()
	}
}
