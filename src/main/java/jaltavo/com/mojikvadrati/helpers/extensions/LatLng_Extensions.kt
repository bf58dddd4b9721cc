/*
 * Builds a maps web URI at latitude,longitude, labeled with destinationName in parentheses.
 */
package jaltavo.com.mojikvadrati.helpers.extensions

import android.net.Uri
import com.google.android.gms.maps.model.LatLng

fun LatLng.navigationIntentUri(destinationName: String): Uri =
        Uri.parse("http://maps.google.com/maps?q=loc:"+ "$latitude,$longitude" + "("+destinationName+")")
