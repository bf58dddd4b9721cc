package jaltavo.com.mojikvadrati.libraries.image_picker.model

import java.io.Serializable

/**
 * Settings of one picker run. ImagePicker's builder fills it in and the picking screen reads it.
 * Colours are "#AARRGGBB" or "#RRGGBB" strings.
 */
class Config : Serializable {
    var toolbarColor = "#FFFFFF"
    var statusBarColor = "#FFFFFF"
    var toolbarTextColor = "#000000"
    var toolbarIconColor = "#000000"
    var progressBarColor = "#000000"
    var backgroundColor = "#FFFFFF"
    var isCameraOnly = false
    var isMultipleMode = true
    var isFolderMode = false
    var isShowCamera = false
    var folderTitle = ""
    var doneTitle = ""
    var limitMessage = ""
    var maxSize = Int.MAX_VALUE
    var isAlwaysShowDoneButton = false
    var isKeepScreenOn = false

    companion object {
        const val EXTRA_CONFIG = "ImagePickerConfig"

        /**
         * The chosen images, an ArrayList of Image: handed to the screen as the images already
         * chosen, and returned by it as the new choice.
         */
        const val EXTRA_IMAGES = "ImagePickerImages"
    }
}
