/*
 * Holds a picked image's id, name and path and carries them between Android components as a
 * Parcelable. The id is written as an int presence flag followed by the long, then name and path
 * as strings, and the Parcel constructor must read them back in exactly that order. base64 lazily
 * turns the file at path into a JPEG data URI, and neither it nor givenName is parcelled.
 */
package jaltavo.com.mojikvadrati.libraries.image_picker.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

import java.io.ByteArrayOutputStream

data class Image(
    var id: Long?,
    var name: String?,
    var path: String?
) : Parcelable {

    /**
     * A 0 flag means no long follows, so id stays null and the next read is name.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Computed on first access and cached, so later changes to path are ignored; a null path or an
     * undecodable file gives an empty string.
     */
    val base64: String by lazy {
        if (path == null) {
            ""
        } else {
            val sendBitmap = BitmapFactory.decodeFile(path) ?: return@lazy ""
            val stream = ByteArrayOutputStream()
            // Re-encodes at quality 75 whatever the source format, matching the jpg prefix below.
            sendBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream)
            val byteArray = stream.toByteArray()
            "data:image/jpg;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT)
        }
    }
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy, and resets to empty
     * after unparcelling.
     */
    var givenName: String = ""


    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id!!)
        }
        dest.writeString(name)
        dest.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Java the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
