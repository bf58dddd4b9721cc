package jaltavo.com.mojikvadrati.views.main.home.listeners

import android.widget.ImageView
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse

/**
 * OnNewBuildingsGroupListener
 *
 * new buildings group can be clicked (to see full details about group)
 */
interface OnNewBuildingsGroupListener {
    /**
     * handle click on single new buildings group
     */
    fun newBuildingSelected(newBuildingGroup: NewBuildingsResponse.NewBuilding, adapterPosition: Int, ivEstate: ImageView)
}
