/*
 * Shows an estate's images in a vertical list, built either from the serialized estate's own
 * photos or, when a request id is passed, from those photos followed by a gallery that
 * EstatesClient fetches. The error view shows a loading state first; a successful load hides it
 * and builds the RecyclerView, while a failure shows the error, and tapping it retries the fetch.
 * Tapping an image opens FullScreenImageGalleryActivity with the whole list, and the position it
 * returns scrolls this list to that item. Thumbnail loading is passed on to the shared companion
 * loader.
 */
package jaltavo.com.mojikvadrati.libraries.gallery.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstateDetailsData
import jaltavo.com.mojikvadrati.libraries.gallery.adapters.ImageGalleryAdapter
import jaltavo.com.mojikvadrati.libraries.gallery.util.MarginItemDecoration
import jaltavo.com.mojikvadrati.libraries.image_picker.gallery.interfaces.ImageThumbnailLoader
import jaltavo.com.mojikvadrati.libraries.image_picker.gallery.interfaces.OnImageClickListener
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient
import jaltavo.com.mojikvadrati.views.BaseActivity
import jaltavo.com.mojikvadrati.widgets.MyErrorView

class ImageGalleryActivity : BaseActivity(), OnImageClickListener, ImageThumbnailLoader, MyErrorView.OnErrorListener {

    companion object {
        const val KEY_REQUEST_IMAGES = "KEY_REQUEST_IMAGES"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_POSITION = "KEY_POSITION"
        const val KEY_AGENCY = "KEY_AGENCY"
        const val KEY_ESTATE = "KEY_ESTATE"
        const val ACTIVITY_REQUEST_CODE_POSITON = 101
        const val ACTIVITY_RESULT_CODE_POSITON = "KEY_RESULT_POSITION"

        /**
         * Shared by every instance; loadImageThumbnail forwards to it, so while it is null no
         * thumbnail is loaded.
         */
        var imageThumbnailLoader: ImageThumbnailLoader? = null
    }
    
    /**
     * Null when the extra is absent, which picks the local-only path in onCreate and turns retries
     * in onErrorLayoutClick into no-ops.
     */
    private val imagesForRequest by lazy {
        intent.extras!!.getString(KEY_REQUEST_IMAGES)
    }

    private val pageTitle by lazy {
        intent.extras!!.getString(KEY_TITLE)!!
    }

    private val agencyID by lazy {
        intent.extras!!.getString(KEY_AGENCY)!!
    }

    private val estate by lazy {
        intent.extras!!.getSerializable(KEY_ESTATE) as EstateDetailsData
    }

    /**
     * Defaults to 3 when no position is passed; setUpRecyclerView scrolls to it on every setup.
     */
    private val position by lazy {
        intent.extras!!.getInt(KEY_POSITION, 3)
    }

    private val estatesClient by lazy {
        EstatesClient()
    }

    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Filled only by appending, local photos first, so adapter positions match the indices sent to
     * the full-screen screen.
     */
    private var images = ArrayList<String>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The full-screen screen reports the last shown index; the list scrolls there, offset by
        // half the RecyclerView's width (1080 px wide gives 540 px).
        if (requestCode == ACTIVITY_REQUEST_CODE_POSITON){
            // Null when the result has no data or extras, and then nothing scrolls; if extras
            // exist without the key, getInt yields 0.
            val itemPosition = data?.extras?.getInt(ACTIVITY_RESULT_CODE_POSITON)
            val recyclerViewX = findViewById<RecyclerView>(R.id.rvImages).width/2
            itemPosition?.let{
                linearLayoutManager?.scrollToPositionWithOffset(it, recyclerViewX)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_gallery)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = pageTitle

        findViewById<MyErrorView>(R.id.errorView).showLoadingState()
        // With a request id the list waits for the network; otherwise local photos are shown at
        // once, and if the estate has no photo list the loading state stays and no list is built.
        imagesForRequest?.let {request ->
            getImages(request, agencyID)
        } ?: run {
            //init local photos
            estate.photo?.let{photo ->
                for (p in photo){
                    images.add(p.urlFilepath)
                }
                findViewById<MyErrorView>(R.id.errorView).hide()
                setUpRecyclerView()
            }
        }
        findViewById<MyErrorView>(R.id.errorView).setListener(this)
    }

    private fun getImages(requestId: String, agencyId: String){
        estatesClient.loadGallery(this, requestId, agencyId, object : NetworkHandlers.EstatePhotosHandler{
            override fun onLoaded(response: ArrayList<String>) {
                findViewById<MyErrorView>(R.id.errorView).hide()
                // first put local photos and after that add these ones
                for(pl in estate.photo.orEmpty()){
                    images.add(pl.urlFilepath)
                }
                // this return path to images to diplay them
                for (i in response){
                    images.add(i)
                }
                setUpRecyclerView()
            }

            // The list is not built here; the error view's click listener offers a retry.
            override fun onFailure(error: MyError) {
                findViewById<MyErrorView>(R.id.errorView).showError(error)
            }

        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onErrorLayoutClick(): Boolean {
        imagesForRequest?.let { request ->
            getImages(request, agencyID)
        }
        // The click always counts as handled, even when there is no request to retry.
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the whole list so the layout and centering offset fit the new size; the scroll
        // goes back to the initial position, not the last viewed one.
        setUpRecyclerView()
    }

    override fun onImageClick(position: Int) {
        val intent = Intent(this, FullScreenImageGalleryActivity::class.java)
        val bundle = Bundle()
        bundle.putStringArrayList("KEY_IMAGES", images)
        bundle.putInt(KEY_POSITION, position)
        intent.putExtras(bundle)
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_POSITON)
    }

    override fun loadImageThumbnail(iv: ImageView, imageUrl: String, dimension: Int) {
        imageThumbnailLoader?.loadImageThumbnail(iv, imageUrl, dimension)
    }

    private fun setUpRecyclerView() {
        // A new manager on each setup; onActivityResult scrolls with the newest one.
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvImages).layoutManager = linearLayoutManager
        // drop the decoration of an earlier setup so margins don't add up
        while (findViewById<RecyclerView>(R.id.rvImages).itemDecorationCount > 0) {
            findViewById<RecyclerView>(R.id.rvImages).removeItemDecorationAt(0)
        }
        findViewById<RecyclerView>(R.id.rvImages).addItemDecoration(MarginItemDecoration(resources.getDimension(R.dimen.space_between_items).toInt()))

        val adapter = ImageGalleryAdapter(images, this, this)
        findViewById<RecyclerView>(R.id.rvImages).adapter = adapter
        // rvImages.width.div(w) because I want that images in center of recycler view
        val w = 2
        // Before layout, such as during onCreate, the width is 0, so the offset is 0.
        val recyclerViewX = findViewById<RecyclerView>(R.id.rvImages).width/w
        linearLayoutManager?.scrollToPositionWithOffset(position, recyclerViewX)
    }
}
