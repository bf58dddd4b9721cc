/*
 * Declares the contract between a screen for adding a new estate and its presenter. View lists
 * what the presenter can ask the screen to do: open selection screens for region, city, street,
 * type, subtype, floor and images, show or hide chosen values, and show extras, images and
 * messages. Presenter lists the user actions and lifecycle steps the screen can forward, ending in
 * tryToSave and closeView.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main

import android.widget.EditText
import androidx.fragment.app.Fragment
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.general.adapters.MyRealmCheckBoxAdapter
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image

interface EstateAddNewContract {

    interface View {
        fun showScreenSelectRegion()
        fun showScreenSelectCity()
        fun showScreenSelectStreet()
        fun showScreenSelectType()
        fun showScreenSelectSubtype()
        fun showScreenSelectFloor()
        fun showSubType(text: String)
        fun showRegion(text: String)
        fun showCity(text: String)
        fun showStreet(text: String)
        fun showType(text: String)
        fun showFloor(text: String)
        fun hideSubType()
        fun hideCity()
        fun hideStreet()
        /**
         * The default for selectedExtraList is evaluated on each call, so a caller that omits it
         * gets a fresh empty list with nothing preselected.
         */
        fun showExtras(
            extrasList: List<RealmCriteria>,
            listener: MyRealmCheckBoxAdapter.OnListChangedListener,
            selectedExtraList: MutableList<RealmCriteria> = mutableListOf()
        )
        fun showImages(images: MutableList<Image>)
        fun showMessage(message: Int)
        fun showScreenSaveEstate()
        fun closeView()
        /**
         * Gives the presenter access to the Fragment behind the view.
         */
        fun getViewFragment(): Fragment
        fun uploadImages()
        fun showScreenSelectImages(selectedImages: MutableList<Image>)
    }

    interface Presenter {
        fun loadSelectedImages(images: MutableList<Image>)
        fun openScreenSelectRegion()
        fun openScreenSelectCity()
        fun openScreenSelectStreet()
        fun openScreenSelectType()
        fun openScreenSelectSubType()
        fun openScreenSelectFloor()
        fun openScreenSelectImages()
        fun restoreUI()
        fun restoreExtrasList()
        /**
         * Takes the EditText widgets themselves rather than their text, so the implementation
         * reads the field contents; offerType is a plain Int.
         */
        fun tryToSave(
            offerType: Int,
            etAddress: EditText,
            etZipCode: EditText,
            etSize: EditText,
            etPrice: EditText,
            etYearBuilt: EditText,
            etDescription: EditText,
            etEmail: EditText,
            etPhoneNumber: EditText
        )
        fun setExtrasList()
        fun closeView()
    }
}
