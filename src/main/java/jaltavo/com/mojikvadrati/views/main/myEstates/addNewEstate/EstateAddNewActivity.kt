/*
 * Hosts the add-new-estate flow in one container by swapping fragments: the main form, an option
 * picker pushed on the back stack, and a save screen. A NewEstate created in onCreate holds the
 * form data, including the selected images. uploadImages sends each image through NewEstateClient
 * and counts down the pending uploads, which imagesAreUploaded reports. Each upload reply either
 * stores the returned filename on its image or removes that image from the form.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewEstate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.add.NewImageData
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.NewEstateClient
import jaltavo.com.mojikvadrati.views.BaseActivity
import jaltavo.com.mojikvadrati.views.main.home.search.enum_.EnumSearchType
import jaltavo.com.mojikvadrati.views.main.myEstates.NewEstateSelectOptionFragment
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main.EstateAddNewFragment
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main.SaveNewEstateFragment

class EstateAddNewActivity : BaseActivity() {

    /**
     * Set by initCurrentFilters during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var newEstate: NewEstate

    /**
     * The client is created only on the first access, which is the first image upload.
     */
    private val estatesClient: NewEstateClient by lazy {
        NewEstateClient()
    }

    /**
     * Set to the number of selected images when uploadImages starts, then lowered by one per
     * upload reply, whether it succeeded or failed.
     */
    var imagesToUploadLeft: Int = 0
    /**
     * Replaced by each showAddNewFragment call; upload failures call onImageRemove on whichever
     * instance it holds at that moment.
     */
    lateinit var addNewEstateFragment: EstateAddNewFragment
    val imagesAreUploaded: Boolean
        get() {
            // With no selected images the count stays 0, so this reads as uploaded at once; with 3
            // images it turns true once the third upload has answered, saved or failed.
            return imagesToUploadLeft <= 0
        }

    companion object {
        fun getIntent(context: Context) : Intent {
            return Intent(context, EstateAddNewActivity::class.java)
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // An empty back stack means no option picker is showing over the form.
        if (supportFragmentManager.backStackEntryCount == 0) {
            if (fragment is EstateAddNewFragment) {
                // Leaving the main form needs confirmation, because the entered estate data would
                // be lost.
                showDialogAreYouSure()
            } else {
                super.onBackPressed()
            }
        } else {
            // Popping the back stack closes the option picker and brings back the form underneath.
            supportFragmentManager.popBackStack()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // newEstate is created before the form fragment is attached, so it exists when the form
        // appears.
        initCurrentFilters()
        showAddNewFragment()
    }

    private fun initCurrentFilters() {
        newEstate = NewEstate()
    }



    fun showAddNewFragment() {
        // A new form instance is created on each call, and this field always points to the latest
        // one.
        addNewEstateFragment = EstateAddNewFragment.getInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                addNewEstateFragment,
                addNewEstateFragment.javaClass.simpleName
            )
            .commit()
    }



    fun showSelectOptionFragment(searchType: EnumSearchType) {
        val fragment = NewEstateSelectOptionFragment.getInstance(searchType)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment, fragment.javaClass.simpleName)
            .addToBackStack(null)
            .commit()
    }

    fun showSaveEstate() {
        val fragment = SaveNewEstateFragment.getInstance()
        // This screen is not on the back stack, so pressing back here goes to the default handling
        // instead of returning to the form.
        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            fragment,
            fragment.javaClass.simpleName
        ).commit()
    }

    fun showDialogAreYouSure() {
        AlertDialog.Builder(this, R.style.AlertDialogTheme).setTitle(R.string.are_you_sure)
            .setMessage(R.string.message_estate_cancel)
            .setPositiveButton(R.string.yes) { _, _ -> finish() }
            .setNegativeButton(R.string.no, null).setIcon(R.drawable.ic_info).show()
    }




    // Uploads every selected image; imagesToUploadLeft counts down as each upload succeeds or fails.
    fun uploadImages() {
        // runBlocking waits for the launched loop, which only posts each request to the UI thread;
        // the replies arrive later through the handler.
        runBlocking {
            launch() {
                // The loop works on a copy, so removing failed images from the form does not
                // change the list being looped over.
                val imagesToUpload = newEstate.selectedImages.toMutableList()
                // The count is set before any request starts, so imagesAreUploaded stays false
                // until every reply has arrived.
                imagesToUploadLeft = imagesToUpload.size
                for (img in imagesToUpload) {
                    val bytes = img.base64

                    runOnUiThread {
                        estatesClient.saveNewImage(
                            this@EstateAddNewActivity,
                            bytes,
                            object : NetworkHandlers.ImageSavedHandler {
                                override fun onSaved(data: NewImageData) {
                                    // The filename returned by the server is stored on the image
                                    // so the saved estate can refer to it.
                                    img.givenName = data.filename
                                    imagesToUploadLeft--
                                }

                                override fun onFailure(error: MyError) {
                                    // A failed image is removed from the form and no longer waited for.
                                    addNewEstateFragment.onImageRemove(image = img)
                                    imagesToUploadLeft--
                                    runOnUiThread {
                                        Toast.makeText(
                                            this@EstateAddNewActivity,
                                            "Error ${error.message}",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }

                            })
                    }
                }
            }
        }
    }

}
