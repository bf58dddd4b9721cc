package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.reflect.TypeToken

// Gson type token for deserializing a collection of strings.
class PhotosCollectionType : TypeToken<Collection<String>>()
