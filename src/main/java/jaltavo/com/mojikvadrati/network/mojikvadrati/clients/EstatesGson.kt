/*
 * Function object that builds a new default Gson on every invoke.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import com.google.gson.Gson

object EstatesGson: () -> Gson {

    override fun invoke(): Gson = Gson()
}
