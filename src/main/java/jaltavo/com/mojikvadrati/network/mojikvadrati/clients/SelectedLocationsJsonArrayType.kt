/*
 * Gson type token that keeps the generic type List<String> available at runtime.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import com.google.gson.reflect.TypeToken

internal class SelectedLocationsJsonArrayType : TypeToken<List<String>>() {}
