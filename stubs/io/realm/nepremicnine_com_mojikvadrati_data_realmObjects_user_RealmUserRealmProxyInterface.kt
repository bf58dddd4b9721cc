// Stands in for io.realm.nepremicnine_com_mojikvadrati_data_realmObjects_user_RealmUserRealmProxyInterface,
// the accessor interface Realm's annotation processor generates
// for RealmUser: a realmGet$/realmSet$ pair per stored field.
package io.realm

interface nepremicnine_com_mojikvadrati_data_realmObjects_user_RealmUserRealmProxyInterface {
    fun `realmGet$_new`(): String?
    fun `realmSet$_new`(_new: String?)
    fun `realmGet$administrator`(): String?
    fun `realmSet$administrator`(administrator: String?)
    fun `realmGet$agency`(): String?
    fun `realmSet$agency`(agency: String?)
    fun `realmGet$all`(): String?
    fun `realmSet$all`(all: String?)
    fun `realmGet$checked_new`(): String?
    fun `realmSet$checked_new`(checked_new: String?)
    fun `realmGet$connect`(): String?
    fun `realmSet$connect`(connect: String?)
    fun `realmGet$connect_id`(): String?
    fun `realmSet$connect_id`(connect_id: String?)
    fun `realmGet$created_lt`(): String?
    fun `realmSet$created_lt`(created_lt: String?)
    fun `realmGet$customer_id`(): String?
    fun `realmSet$customer_id`(customer_id: String?)
    fun `realmGet$date`(): String?
    fun `realmSet$date`(date: String?)
    fun `realmGet$email`(): String?
    fun `realmSet$email`(email: String?)
    fun `realmGet$full_name`(): String?
    fun `realmSet$full_name`(full_name: String?)
    fun `realmGet$givenname`(): String?
    fun `realmSet$givenname`(givenname: String?)
    fun `realmGet$hashOfUser`(): String?
    fun `realmSet$hashOfUser`(hashOfUser: String?)
    fun `realmGet$id`(): String?
    fun `realmSet$id`(id: String?)
    fun `realmGet$modified_lt`(): String?
    fun `realmSet$modified_lt`(modified_lt: String?)
    fun `realmGet$s_contact_agents`(): String?
    fun `realmSet$s_contact_agents`(s_contact_agents: String?)
    fun `realmGet$s_email_agents`(): String?
    fun `realmSet$s_email_agents`(s_email_agents: String?)
    fun `realmGet$s_email_personalized`(): String?
    fun `realmSet$s_email_personalized`(s_email_personalized: String?)
    fun `realmGet$s_show_personalized`(): String?
    fun `realmSet$s_show_personalized`(s_show_personalized: String?)
    fun `realmGet$surname`(): String?
    fun `realmSet$surname`(surname: String?)
    fun `realmGet$tel`(): String?
    fun `realmSet$tel`(tel: String?)
    fun `realmGet$username`(): String?
    fun `realmSet$username`(username: String?)
}
