// Stands in for io.realm.nepremicnine_com_mojikvadrati_data_realmObjects_user_RealmUserCriteriaRealmProxyInterface,
// the accessor interface Realm's annotation processor generates
// for RealmUserCriteria: a realmGet$/realmSet$ pair per stored field.
package io.realm

import jaltavo.com.mojikvadrati.data.realmObjects.RealmString

interface nepremicnine_com_mojikvadrati_data_realmObjects_user_RealmUserCriteriaRealmProxyInterface {
    fun `realmGet$additional`(): RealmList<RealmString>?
    fun `realmSet$additional`(additional: RealmList<RealmString>?)
    fun `realmGet$entry_id`(): String?
    fun `realmSet$entry_id`(entry_id: String?)
    fun `realmGet$floor_max`(): String?
    fun `realmSet$floor_max`(floor_max: String?)
    fun `realmGet$location`(): RealmList<RealmString>?
    fun `realmSet$location`(location: RealmList<RealmString>?)
    fun `realmGet$offer_type`(): String?
    fun `realmSet$offer_type`(offer_type: String?)
    fun `realmGet$pets_allowed`(): String?
    fun `realmSet$pets_allowed`(pets_allowed: String?)
    fun `realmGet$price_from`(): String?
    fun `realmSet$price_from`(price_from: String?)
    fun `realmGet$price_to`(): String?
    fun `realmSet$price_to`(price_to: String?)
    fun `realmGet$property_subtype`(): RealmList<RealmString>?
    fun `realmSet$property_subtype`(property_subtype: RealmList<RealmString>?)
    fun `realmGet$property_type`(): String?
    fun `realmSet$property_type`(property_type: String?)
    fun `realmGet$size_from`(): String?
    fun `realmSet$size_from`(size_from: String?)
    fun `realmGet$size_to`(): String?
    fun `realmSet$size_to`(size_to: String?)
    fun `realmGet$user_id`(): String?
    fun `realmSet$user_id`(user_id: String?)
    fun `realmGet$year_built`(): String?
    fun `realmSet$year_built`(year_built: String?)
}
