/*
 * Reports whether the device's API level is at least Marshmallow, Nougat or Oreo.
 */
package jaltavo.com.mojikvadrati.helpers

import android.os.Build

object AndroidVersion {

    fun isMarshmallow() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun isNougat() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    fun isOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

}
