// Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics, which is not served: each
// message is written to the log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val defaultInstance by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance() = defaultInstance
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }
}
