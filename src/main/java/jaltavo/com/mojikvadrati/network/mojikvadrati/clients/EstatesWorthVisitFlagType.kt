package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import com.google.gson.reflect.TypeToken

// Gson type for parsing a JSON list of integer flags
internal class EstatesWorthVisitFlagType : TypeToken<List<Int>>()
