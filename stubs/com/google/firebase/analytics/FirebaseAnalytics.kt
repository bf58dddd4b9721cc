// Stands in for com.google.firebase.analytics.FirebaseAnalytics, which is not served: each logged
// event and its parameters are written to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    object Param {
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val ITEM_CATEGORY = "item_category"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val defaultInstance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context) = defaultInstance
    }

    @Suppress("DEPRECATION")
    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "$name ${params?.keySet()?.associateWith { params.get(it) } ?: emptyMap()}")
    }
}
