/*
 * Gson type token that keeps the generic type List<Int> available at runtime.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import com.google.gson.reflect.TypeToken

class GetEstatesPrestigeFlagType : TypeToken<List<Int>>() {}
