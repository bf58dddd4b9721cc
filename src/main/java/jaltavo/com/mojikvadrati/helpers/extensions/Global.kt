/*
 * Runs func once after millis on the calling thread's Looper, which must exist.
 */
package jaltavo.com.mojikvadrati.helpers.extensions

import android.os.Handler

fun delay(millis: Long,
          func: () -> Unit) {
    Handler().postDelayed(object : Runnable {
        override fun run() {
            func()
        }
    }, millis)
}
