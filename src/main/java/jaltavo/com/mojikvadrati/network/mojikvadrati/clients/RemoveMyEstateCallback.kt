/*
 * Reports a removal to an optional EmptyResponseHandler: onSuccess fires and the response object
 * is ignored, while a MyError goes to onFailure. A null handler makes both calls do nothing.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.general.interfaces.EmptyResponseHandler
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback

internal class RemoveMyEstateCallback(val callback: EmptyResponseHandler?) : NetworkCallback<EmptyResponseHandler> {

    override fun onResponse(responseObject: EmptyResponseHandler) {
        callback?.onSuccess()
    }

    override fun onError(error: MyError) {
        callback?.onFailure(error)
    }
}
