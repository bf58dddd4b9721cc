/*
 * Collects picker settings into one Config plus a request code and a starting choice, then start
 * puts them into an Intent for ImagePickerActivity. Each setter returns this builder, so calls
 * chain from with(fragment) to start, and the last value set for a field wins. No value is checked
 * here; colour strings are only parsed by the picking screen, where one that Color.parseColor
 * cannot read throws.
 */
package jaltavo.com.mojikvadrati.libraries.image_picker.ui.imagepicker

import android.content.Intent

import androidx.fragment.app.Fragment

import jaltavo.com.mojikvadrati.libraries.image_picker.model.Config
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image

/**
 * Builder that opens the picking screen for the fragment's result. The chosen images come back
 * in onActivityResult under Config.EXTRA_IMAGES.
 */
class ImagePicker private constructor(private val fragment: Fragment) {

    private val config = Config()
    /**
     * 0 unless setRequestCode is called; the fragment's onActivityResult receives the result under
     * this code.
     */
    private var requestCode = 0
    /**
     * Sent as the images already chosen, so the picker opens with them ticked; empty by default.
     */
    private var selectedImages = ArrayList<Image>()

    companion object {
        fun with(fragment: Fragment) = ImagePicker(fragment)
    }

    fun setToolbarColor(toolbarColor: String) = apply { config.toolbarColor = toolbarColor }

    fun setStatusBarColor(statusBarColor: String) = apply { config.statusBarColor = statusBarColor }

    fun setToolbarTextColor(toolbarTextColor: String) = apply { config.toolbarTextColor = toolbarTextColor }

    fun setToolbarIconColor(toolbarIconColor: String) = apply { config.toolbarIconColor = toolbarIconColor }

    fun setProgressBarColor(progressBarColor: String) = apply { config.progressBarColor = progressBarColor }

    fun setBackgroundColor(backgroundColor: String) = apply { config.backgroundColor = backgroundColor }

    fun setCameraOnly(isCameraOnly: Boolean) = apply { config.isCameraOnly = isCameraOnly }

    fun setMultipleMode(isMultipleMode: Boolean) = apply { config.isMultipleMode = isMultipleMode }

    fun setFolderMode(isFolderMode: Boolean) = apply { config.isFolderMode = isFolderMode }

    fun setShowCamera(isShowCamera: Boolean) = apply { config.isShowCamera = isShowCamera }

    fun setFolderTitle(folderTitle: String) = apply { config.folderTitle = folderTitle }

    fun setDoneTitle(doneTitle: String) = apply { config.doneTitle = doneTitle }

    fun setLimitMessage(limitMessage: String) = apply { config.limitMessage = limitMessage }

    /**
     * Defaults to Int.MAX_VALUE, so no limit applies unless set; the picking screen checks it only
     * in multiple mode.
     */
    fun setMaxSize(maxSize: Int) = apply { config.maxSize = maxSize }

    fun setAlwaysShowDoneButton(isAlwaysShowDoneButton: Boolean) = apply { config.isAlwaysShowDoneButton = isAlwaysShowDoneButton }

    fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }

    fun setKeepScreenOn(isKeepScreenOn: Boolean) = apply { config.isKeepScreenOn = isKeepScreenOn }

    fun setSelectedImages(selectedImages: ArrayList<Image>) = apply { this.selectedImages = selectedImages }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so start must
     * be called while it is.
     */
    fun start() {
        val intent = Intent(fragment.requireContext(), ImagePickerActivity::class.java)
            .putExtra(Config.EXTRA_CONFIG, config)
            .putParcelableArrayListExtra(Config.EXTRA_IMAGES, selectedImages)
        // Started from the fragment, so the result arrives in the fragment's onActivityResult with
        // requestCode.
        fragment.startActivityForResult(intent, requestCode)
    }
}
