/*
 * Keeps each newer-API constructor call in its own static, non-inlined method, building a
 * NotificationChannel or a BlendModeColorFilter; the two parameterless methods do nothing.
 */
package jaltavo.com.mojikvadrati.helpers.extensions

import android.app.NotificationChannel
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import androidx.annotation.DoNotInline

object StringExtensionsKtApiModelOutline0 {
    @JvmStatic
    @DoNotInline
    fun m() {
    }

    @JvmStatic
    @DoNotInline
    fun `m$1`() {
    }

    @JvmStatic
    @DoNotInline
    fun m(
        id: String?,
        name: CharSequence?,
        importance: Int,
    ): NotificationChannel {
        // NotificationChannel exists only from API 26, so callers must check the version first.
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    @DoNotInline
    fun m(
        color: Int,
        mode: BlendMode?,
    ): BlendModeColorFilter {
        return BlendModeColorFilter(color, mode)
    }
}
