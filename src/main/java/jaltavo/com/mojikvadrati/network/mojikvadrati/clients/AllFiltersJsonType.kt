package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import com.google.gson.reflect.TypeToken

// Gson type for parsing a JSON list of filter strings
internal class AllFiltersJsonType : TypeToken<List<String>>()
