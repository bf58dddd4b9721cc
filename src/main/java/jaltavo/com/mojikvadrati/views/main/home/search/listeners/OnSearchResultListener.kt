/*
 * Callbacks a search results list uses to report that a Realm object was clicked, added or
 * removed.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.listeners

import io.realm.RealmObject

// Search Results listener
interface OnSearchResultListener {

    fun onResultClicked(item: RealmObject, adapterPosition: Int)

    fun onResultAdd(item: RealmObject)

    fun onResultRemove(item: RealmObject)

}
