/*
 * Callback for operations that succeed without data, adding onSuccess to onFailure.
 */
package jaltavo.com.mojikvadrati.general.interfaces

interface EmptyResponseHandler : BaseResponseHandler{
    fun onSuccess()
}
