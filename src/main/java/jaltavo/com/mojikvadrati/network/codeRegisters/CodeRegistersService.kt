/*
 * Retrofit declaration of one GET request for every code register; it returns an unstarted Call
 * that does nothing until enqueued or executed.
 */
package jaltavo.com.mojikvadrati.network.codeRegisters

import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegisterResponse
import retrofit2.Call
import retrofit2.http.GET

interface CodeRegistersService {

    @GET("api/code_registers/get_all/api")
    fun allRegisterAllCall(): Call<CodeRegisterResponse>

}
