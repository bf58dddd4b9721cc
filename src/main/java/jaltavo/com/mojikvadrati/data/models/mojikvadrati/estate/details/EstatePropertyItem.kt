/*
 * Holds one property of an estate listing as read from JSON by Gson: an id, a display text and a
 * list of child properties of the same type, so properties form a tree. Gson fills the fields by
 * the serialized names id, text and value. The only behaviour is correctIcon, which turns the id
 * into an Android drawable resource id for showing the item in a list. It reads only id, so each
 * child's icon comes from calling it on that child. Implementing Serializable lets the whole tree
 * go through Java serialization, since every child is the same type.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jaltavo.com.mojikvadrati.R

/**
 * Fields are var, so code holding an item can change id after parsing and so change what
 * correctIcon returns. id and value have no defaults, so building one in code needs both; passing
 * emptyList() for value gives a leaf item, while text falls back to an empty string.
 */
class EstatePropertyItem(

        @SerializedName("id")
        var id: String,

        @SerializedName("text")
        var text: String = "",

        @SerializedName("value")
        var value: List<EstatePropertyItem>)
    : Serializable {

    // Maps the property id to its list icon; unknown ids get the generic icon.
    fun correctIcon(): Int {
        // The match is exact string equality on id, with no trimming or number parsing, so " 45"
        // or "045" miss the "45" branch and drop to else. Several ids share a drawable: for
        // example "45" and "46" both give ic_exposed_list_balkon, and every id from "104" to "112"
        // gives ic_exposed_list_energetska_izkaznica. No id appears in two branches, so the order
        // of branches does not change any result. To give a new id its own icon, add a branch here
        // and a matching drawable resource.
        when (id) {
            "21" -> return R.drawable.ic_exposed_list_dodatno
            "22" -> return R.drawable.ic_exposed_list_prikljucki
            "23" -> return R.drawable.ic_exposed_list_ogrevanje
            "24" -> return R.drawable.ic_exposed_list_lega_orientacija
            "25" -> return R.drawable.ic_exposed_list_luksuz
            "45" -> return R.drawable.ic_exposed_list_balkon
            "46" -> return R.drawable.ic_exposed_list_balkon
            "47" -> return R.drawable.ic_exposed_list_atrij
            "48" -> return R.drawable.ic_exposed_list_vrt
            "49" -> return R.drawable.ic_exposed_list_terasa
            "50" -> return R.drawable.ic_exposed_list_klet
            "51" -> return R.drawable.ic_exposed_list_parking
            "52" -> return R.drawable.ic_exposed_list_dvigalo
            "78" -> return R.drawable.ic_exposed_list_conditioning
            "79" -> return R.drawable.ic_exposed_list_luksuz
            "80" -> return R.drawable.ic_exposed_list_luksuz
            "81" -> return R.drawable.ic_exposed_list_luksuz
            "83" -> return R.drawable.ic_exposed_list_luksuz_2
            "84" -> return R.drawable.ic_exposed_list_luksuz_2
            "85" -> return R.drawable.ic_exposed_list_luksuz_2
            "86" -> return R.drawable.ic_exposed_list_elektrika
            "87" -> return R.drawable.ic_exposed_list_water
            "88" -> return R.drawable.ic_exposed_list_water
            "89" -> return R.drawable.ic_exposed_list_prikljucki
            "90" -> return R.drawable.ic_exposed_list_prikljucki
            "91" -> return R.drawable.ic_exposed_list_prikljucki
            "92" -> return R.drawable.ic_exposed_list_prikljucki
            "93" -> return R.drawable.ic_exposed_list_optika
            "95" -> return R.drawable.ic_exposed_list_ogrevanje
            "96" -> return R.drawable.ic_exposed_list_water
            "97" -> return R.drawable.ic_exposed_list_ogrevanje
            "98" -> return R.drawable.ic_exposed_list_prikljucki
            "99" -> return R.drawable.ic_exposed_list_elektrika
            "100" -> return R.drawable.ic_exposed_list_prikljucki
            "101" -> return R.drawable.ic_exposed_list_prikljucki
            "102" -> return R.drawable.ic_exposed_list_conditioning
            "103" -> return R.drawable.ic_exposed_list_prikljucki
            "104" -> return R.drawable.ic_exposed_list_energetska_izkaznica
            "105" -> return R.drawable.ic_exposed_list_energetska_izkaznica
            "106" -> return R.drawable.ic_exposed_list_energetska_izkaznica
            "107" -> return R.drawable.ic_exposed_list_energetska_izkaznica
            "108" -> return R.drawable.ic_exposed_list_energetska_izkaznica
            "109" -> return R.drawable.ic_exposed_list_energetska_izkaznica
            "110" -> return R.drawable.ic_exposed_list_energetska_izkaznica
            "111" -> return R.drawable.ic_exposed_list_energetska_izkaznica
            "112" -> return R.drawable.ic_exposed_list_energetska_izkaznica
            "157" -> return R.drawable.ic_exposed_list_stanje_jaltavo
            "158" -> return R.drawable.ic_exposed_list_stanje_jaltavo
            "159" -> return R.drawable.ic_exposed_list_stanje_jaltavo
            "160" -> return R.drawable.ic_exposed_list_stanje_jaltavo
            "161" -> return R.drawable.ic_exposed_list_opremljenost
            "162" -> return R.drawable.ic_exposed_list_opremljenost
            "163" -> return R.drawable.ic_exposed_list_opremljenost
            "165" -> return R.drawable.ic_exposed_list_lega_orientacija
            "166" -> return R.drawable.ic_exposed_list_lega_orientacija
            "167" -> return R.drawable.ic_exposed_list_lega_orientacija
            "168" -> return R.drawable.ic_exposed_list_lega_orientacija
            "182" -> return R.drawable.ic_exposed_list_pokrito_parkirisce
            "184" -> return R.drawable.ic_exposed_list_luksuz_2
            "217" -> return R.drawable.ic_exposed_list_prikljucki
            "231" -> return R.drawable.ic_exposed_list_luksuz_2
            "232" -> return R.drawable.ic_exposed_list_luksuz_3
            "233" -> return R.drawable.ic_exposed_list_luksuz_3
            "234" -> return R.drawable.ic_exposed_list_stanje_jaltavo
            "235" -> return R.drawable.ic_exposed_list_stanje_jaltavo
            "236" -> return R.drawable.ic_exposed_list_prikljucki
            "265" -> return R.drawable.ic_exposed_list_prikljucki
            "266" -> return R.drawable.ic_exposed_list_prikljucki
            "267" -> return R.drawable.ic_exposed_list_prikljucki
            "280" -> return R.drawable.ic_exposed_list_luksuz_2
            "303" -> return R.drawable.ic_exposed_list_prikljucki
            "307" -> return R.drawable.ic_exposed_list_stanje_jaltavo
            else -> return R.drawable.ic_exposed_list_dodatno
        }
    }
}
