/*
 * Reads its Config and the earlier choice from the intent, styles the toolbar, Done button and a
 * three-column grid from that Config, then makes sure it holds the media-read permission before
 * querying MediaStore. Cursor rows become Image entries in images, which the inner adapter draws
 * with Glide. A tap goes through onImageClick, which edits selectedImages and redraws the grid.
 * selectedImages is shared by the adapter's tick marks, the Done visibility rule and the returned
 * result.
 */
package jaltavo.com.mojikvadrati.libraries.image_picker.ui.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Config
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image
import jaltavo.com.mojikvadrati.views.BaseActivity

/**
 * Lists the pictures on the phone, newest first, and lets the user choose up to config.maxSize of
 * them. Done returns the choice as an ArrayList of Image under Config.EXTRA_IMAGES.
 */
class ImagePickerActivity : BaseActivity() {

    companion object {
        /**
         * Only permission results carrying this code are handled in onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_PERMISSION = 23
    }

    /**
     * Read on first use in onCreate; the EXTRA_CONFIG extra is required, since the cast fails
     * without it.
     */
    private val config: Config by lazy { intent.getSerializableExtra(Config.EXTRA_CONFIG) as Config }

    /**
     * Starts as the images chosen before, so those stay chosen (and keep their upload names).
     */
    private val selectedImages: ArrayList<Image> by lazy {
        intent.getParcelableArrayListExtra<Image>(Config.EXTRA_IMAGES) ?: ArrayList()
    }
    /**
     * Filled by loadImages; the adapter reads it directly, so every change must be followed by a
     * notify call.
     */
    private val images = ArrayList<Image>()
    private val adapterImages = ImagesAdapter()

    /**
     * From Android 13 (TIRAMISU) image access needs READ_MEDIA_IMAGES; older versions use
     * READ_EXTERNAL_STORAGE.
     */
    private val readPermission: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        // Keeps the display awake only while this window is showing.
        if (config.isKeepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so every
        // colour in Config must be a valid colour string.
        window.statusBarColor = Color.parseColor(config.statusBarColor)

        findViewById<Toolbar>(R.id.toolbar).apply {
            title = config.folderTitle
            setBackgroundColor(Color.parseColor(config.toolbarColor))
            setTitleTextColor(Color.parseColor(config.toolbarTextColor))
            // navigationIcon is null when the layout sets none, and then no tint is applied.
            navigationIcon?.setTint(Color.parseColor(config.toolbarIconColor))
            setNavigationOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tvDone).apply {
            text = config.doneTitle
            setTextColor(Color.parseColor(config.toolbarTextColor))
            setOnClickListener { returnSelectedImages() }
        }
        findViewById<RecyclerView>(R.id.rvImages).apply {
            setBackgroundColor(Color.parseColor(config.backgroundColor))
            layoutManager = GridLayoutManager(this@ImagePickerActivity, 3)
            adapter = adapterImages
        }
        // Runs before any tap, so images chosen earlier or isAlwaysShowDoneButton show Done at
        // once.
        updateDoneButton()

        // With the permission already held the images load now; otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, readPermission) == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(readPermission), REQUEST_CODE_PERMISSION)
        }
    }

    /**
     * Without the permission there is nothing to list, so the screen closes without a result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE_PERMISSION) return
        // An empty grantResults, as after an interrupted request, counts as denied and closes the
        // screen.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) loadImages() else finish()
    }

    private fun loadImages() {
        // DATA is the file path that Glide later loads; the id and display name go into each Image
        // too.
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA)
        // query can return null, and then nothing is added; use closes the cursor even if reading
        // throws.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // Rows come sorted by DATE_ADDED descending, so index 0 of images is the newest
            // picture.
            while (cursor.moveToNext()) {
                images.add(Image(cursor.getLong(idColumn), cursor.getString(nameColumn), cursor.getString(pathColumn)))
            }
        }
        // Runs after the cursor closes, whether or not any row was read.
        adapterImages.notifyDataSetChanged()
    }

    /**
     * In single mode a tap chooses the image and returns at once. In multiple mode a tap adds or
     * removes it, and adding past maxSize shows the limit message instead.
     */
    private fun onImageClick(image: Image) {
        if (!config.isMultipleMode) {
            selectedImages.clear()
            selectedImages.add(image)
            returnSelectedImages()
            return
        }
        // contains and remove go by Image equality, so a preselected image matches a listed one
        // only as far as Image's equals says.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image)
        } else if (selectedImages.size >= config.maxSize) {
            Toast.makeText(this, config.limitMessage, Toast.LENGTH_SHORT).show()
            return
        } else {
            selectedImages.add(image)
        }
        // Redraws every tile so each ivSelected tick matches selectedImages again.
        adapterImages.notifyDataSetChanged()
        updateDoneButton()
    }

    private fun updateDoneButton() {
        // GONE takes no space, so the toolbar closes up while nothing is chosen and showing is not
        // forced.
        findViewById<TextView>(R.id.tvDone).visibility =
            if (config.isAlwaysShowDoneButton || selectedImages.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun returnSelectedImages() {
        // Sent even when empty: Done with isAlwaysShowDoneButton and nothing chosen returns an
        // empty list with RESULT_OK.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(Config.EXTRA_IMAGES, selectedImages))
        finish()
    }

    /**
     * inner, so it reads the activity's images and selectedImages and calls onImageClick directly.
     */
    private inner class ImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_picker, parent, false)
            // An anonymous holder is enough because the child views are looked up again on each
            // bind.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = images[position]
            Glide.with(holder.itemView.context).load(image.path).into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
            holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility =
                if (selectedImages.contains(image)) View.VISIBLE else View.GONE
            // The listener captures this image rather than the position, so a tap acts on the
            // picture the tile was bound to.
            holder.itemView.setOnClickListener { onImageClick(image) }
        }
    }
}
