/*
 * Presenter for the add-estate form, using a NewEstate object as the form's state. It pushes that
 * state into the View and writes the user's choices back into it. restoreUI redraws the screen
 * from NewEstate. It hides the subtype, city or street field when the chosen parent has no
 * children in RealmHelper. Any change to the extras checklist replaces newEstate.selectedExtras
 * through a listener. tryToSave copies the text fields into newEstate, then either shows an error
 * message or opens the save screen.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main

import android.widget.EditText

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewEstate
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.general.adapters.MyRealmCheckBoxAdapter
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image

class EstateAddNewPresenter(
		var newEstate: NewEstate,
		private val mView: EstateAddNewContract.View,
		private val codeRepository: RealmHelper) : EstateAddNewContract.Presenter {

	/**
	 * True only when a property type is set and RealmHelper.instance holds criteria options under
	 * its id. The id is force-unwrapped, so a set type with a null id throws.
	 */
	private
	val propertyTypeHasSubtypes: Boolean
		get() {
			val newEstatePropertyType = this.newEstate.propertyType
			return newEstatePropertyType != null && !RealmHelper.instance.getCriteriaOptions(newEstatePropertyType.id!!).isEmpty()
		}

	private
	/**
	 * Same test for the region, against locations whose parent is the region's id; the city check
	 * below works the same way.
	 */
	val regionHasAdditionLocations: Boolean
		get() {
			val newEstateRegion = this.newEstate.region
			return newEstateRegion != null && !RealmHelper.instance.getLocationsFromParent(newEstateRegion.id).isEmpty()
		}

	private
	val cityHasAdditionLocations: Boolean
		get() {
			val newEstateCity = this.newEstate.city
			return newEstateCity != null && !RealmHelper.instance.getLocationsFromParent(newEstateCity.id).isEmpty()
		}

	/**
	 * Each shown text is force-unwrapped, so a selected item with null text throws. Fields left
	 * null are not touched, so the View keeps whatever it already shows for them.
	 */
	override fun restoreUI() {
		val newEstatePropertyType = this.newEstate.propertyType
		if (newEstatePropertyType != null) {
			this.mView.showType(newEstatePropertyType.text!!)
			newEstate.propertyType = newEstatePropertyType
			if (!propertyTypeHasSubtypes) {
				this.mView.hideSubType()
			}
		}
		
		val newEstatePropertySubType = newEstate.propertySubType
		if (newEstatePropertySubType != null) {
			this.mView.showSubType(newEstatePropertySubType.text!!)
			newEstate.propertySubType = newEstatePropertySubType
		}
		
		val newEstateFloor = newEstate.floor
		if (newEstateFloor != null) {
			this.mView.showFloor(newEstateFloor.text!!)
			newEstate.floor = newEstateFloor
		}
		
		// Before the region, whose branches may return early.
		restoreExtrasList()
		
		this.mView.showImages(this.newEstate.selectedImages)
		
		val newEstateRegion = newEstate.region
		if (newEstateRegion != null) {
			this.mView.showRegion(newEstateRegion.text!!)
			newEstate.region = newEstateRegion
			// A region with no child locations hides both city and street and stops here, so a
			// city or street still set in newEstate is not shown.
			if (!regionHasAdditionLocations) {
				this.mView.hideCity()
				this.mView.hideStreet()
				return
			}
			val newEstateCity = newEstate.city
			if (newEstateCity != null) {
				this.mView.showCity(newEstateCity.text!!)
				// A city with no child locations hides only the street, so a stored street is left
				// undisplayed.
				if (!cityHasAdditionLocations) {
					this.mView.hideStreet()
					newEstate.city = newEstateCity
					return
				}
				val newEstateStreet = newEstate.street
				if (newEstateStreet != null) {
					this.mView.showStreet(newEstateStreet.text!!)
					newEstate.street = newEstateStreet
				}
			}
		}
	}
	
	override fun closeView() {
		mView.closeView()
	}
	
	/**
	 * Shows the checklist with nothing preselected. The listener overwrites selectedExtras with
	 * the whole selected list on each change.
	 */
	override fun setExtrasList() {
		mView.showExtras(extrasFromDatabase,
				 object : MyRealmCheckBoxAdapter.OnListChangedListener {
					 override fun onListChanged(selectedList: List<RealmCriteria>) {
						 newEstate.selectedExtras = selectedList
					 }
				 })
	}
	
	/**
	 * Like setExtrasList, but preselects a mutable copy of the current selection, or an empty list
	 * when none was stored.
	 */
	override fun restoreExtrasList() {
		mView.showExtras(extrasFromDatabase,
				 object : MyRealmCheckBoxAdapter.OnListChangedListener {
					 override fun onListChanged(selectedList: List<RealmCriteria>) {
						 newEstate.selectedExtras = selectedList
					 }
				 },
				 newEstate.selectedExtras?.toMutableList() ?: ArrayList())
	}
	
	override fun openScreenSelectType() {
		mView.showScreenSelectType()
	}

	override fun openScreenSelectSubType() {
		mView.showScreenSelectSubtype()
	}

	override fun openScreenSelectRegion() {
		mView.showScreenSelectRegion()
	}

	override fun openScreenSelectCity() {
		mView.showScreenSelectCity()
	}

	override fun openScreenSelectStreet() {
		mView.showScreenSelectStreet()
	}

	override fun openScreenSelectFloor() {
		mView.showScreenSelectFloor()
	}

	override fun openScreenSelectImages() {
		mView.showScreenSelectImages(newEstate.selectedImages)
	}

	override fun loadSelectedImages(images: MutableList<Image>) {
		mView.showImages(newEstate.selectedImages)
	}
	
	/**
	 * The entered texts are stored before validation. When isAllEntered fails they stay in
	 * newEstate for the next attempt, and only the error message is shown.
	 */
	override fun tryToSave(offerType: Int,
						   etAddress: EditText,
						   etZipCode: EditText,
						   etSize: EditText,
						   etPrice: EditText,
						   etYearBuilt: EditText,
						   etDescription: EditText,
						   etEmail: EditText,
						   etPhoneNumber: EditText
	) {
		
		newEstate.offerType = offerType
		newEstate.address = etAddress.text.toString()
		newEstate.zipPostal = etZipCode.text.toString()
		newEstate.size = etSize.text.toString()
		newEstate.price = etPrice.text.toString()
		newEstate.yearBuilt = etYearBuilt.text.toString()
		newEstate.description = etDescription.text.toString()
		newEstate.email = etEmail.text.toString()
		newEstate.phoneNumber = etPhoneNumber.text.toString()
		
		if (!newEstate.isAllEntered()) {
			mView.showMessage(R.string.error_not_entered_everything)
			return
		}
		
		mView.showScreenSaveEstate()
	}

	/**
	 * Read anew from codeRepository on every access, so each of the two extras methods runs its
	 * own query.
	 */
	private val extrasFromDatabase: List<RealmCriteria>
		get() = codeRepository.getCriteriaOptions(0, 14)
}
