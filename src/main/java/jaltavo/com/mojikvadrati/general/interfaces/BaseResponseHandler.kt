/*
 * Contract for reporting a failed operation as a MyError value.
 */
package jaltavo.com.mojikvadrati.general.interfaces

import jaltavo.com.mojikvadrati.data.models.MyError

interface BaseResponseHandler {
    fun onFailure(error: MyError)

}
