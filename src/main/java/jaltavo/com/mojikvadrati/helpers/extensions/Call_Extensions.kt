/*
 * Enqueues a Retrofit call and cancels it when its owner reaches ON_DESTROY.
 */
package jaltavo.com.mojikvadrati.helpers.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import retrofit2.Call
import retrofit2.Callback

fun <T> Call<T>.enqueue(lifecycleOwner: LifecycleOwner, callback: Callback<T>) {
    // The observer is added before enqueue, so the request is never running without the cancel
    // hook.
    lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun cancelCalls() {
            cancel()
        }
    })
    enqueue(callback)
}
