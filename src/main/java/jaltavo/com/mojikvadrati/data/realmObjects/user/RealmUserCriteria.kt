/*
 * Holds one set of a user's search criteria as a Realm object: single-value filters as nullable
 * Strings and multi-valued filters as RealmLists of RealmString. It has no primary key, so Realm
 * allows several rows with the same user_id and entry_id, and rows are told apart only by the
 * values stored in them. As in RealmUser, the public accessors pass through the
 * realmGet$/realmSet$ methods so a managed proxy can reroute them to the database, while an
 * unmanaged instance keeps values in its own fields.
 */
package jaltavo.com.mojikvadrati.data.realmObjects.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy
import io.realm.nepremicnine_com_mojikvadrati_data_realmObjects_user_RealmUserCriteriaRealmProxyInterface
import jaltavo.com.mojikvadrati.data.realmObjects.RealmString

/**
 * Zgradba kriterijev uporabnika
 */
open class RealmUserCriteria: RealmObject(), nepremicnine_com_mojikvadrati_data_realmObjects_user_RealmUserCriteriaRealmProxyInterface {
    /**
     * Plain String links to a user and an entry, not a Realm relation, so nothing checks that the
     * referenced RealmUser exists or removes these rows when it is deleted.
     */
    private var user_id: String? = null
    private var entry_id: String? = null
    private var offer_type: String? = null
    private var property_type: String? = null
    /**
     * Ranges are kept as strings with no parsing and no check that from is at most to, so a pair
     * such as price_from "100" and price_to "50" is stored as given; any numeric comparison is
     * left to whatever reads them.
     */
    private var price_from: String? = null
    private var price_to: String? = null
    private var size_from: String? = null
    private var size_to: String? = null
    private var floor_max: String? = null
    private var year_built: String? = null
    private var pets_allowed: String? = null
    /**
     * Lists of RealmString rather than List<String>, the form this class uses for string
     * collections in Realm; on an unmanaged instance each stays null until a setter assigns one.
     */
    private var additional: RealmList<RealmString>? = null
    private var property_subtype: RealmList<RealmString>? = null
    private var location: RealmList<RealmString>? = null

    /**
     * Same proxy check as in RealmUser: only managed instances run realm$injectObjectContext.
     */
    init {
        if (this is RealmObjectProxy) {
            this.`realm$injectObjectContext`()
        }
    }

    /**
     * Getters and setters route through the realmGet$/realmSet$ methods instead of the fields so a
     * managed proxy's overrides take effect; nothing here converts or validates values.
     */
    fun getUser_id(): String? {
        return this.`realmGet$user_id`()
    }

    fun setUser_id(user_id: String?) {
        this.`realmSet$user_id`(user_id)
    }

    fun getEntry_id(): String? {
        return this.`realmGet$entry_id`()
    }

    fun setEntry_id(entry_id: String?) {
        this.`realmSet$entry_id`(entry_id)
    }

    fun getOffer_type(): String? {
        return this.`realmGet$offer_type`()
    }

    fun setOffer_type(offer_type: String?) {
        this.`realmSet$offer_type`(offer_type)
    }

    fun getProperty_type(): String? {
        return this.`realmGet$property_type`()
    }

    fun setProperty_type(property_type: String?) {
        this.`realmSet$property_type`(property_type)
    }

    fun getPrice_from(): String? {
        return this.`realmGet$price_from`()
    }

    fun setPrice_from(price_from: String?) {
        this.`realmSet$price_from`(price_from)
    }

    fun getPrice_to(): String? {
        return this.`realmGet$price_to`()
    }

    fun setPrice_to(price_to: String?){
        this.`realmSet$price_to`(price_to)
    }

    fun getSize_from(): String? {
        return this.`realmGet$size_from`()
    }

    fun setSize_from(size_from: String?) {
        this.`realmSet$size_from`(size_from)
    }

    fun getSize_to(): String? {
        return this.`realmGet$size_to`()
    }

    fun setSize_to(size_to: String?) {
        this.`realmSet$size_to`(size_to)
    }

    fun getFloor_max(): String? {
        return this.`realmGet$floor_max`()
    }

    fun setFloor_max(floor_max: String?) {
        this.`realmSet$floor_max`(floor_max)
    }

    fun getYear_built(): String? {
        return this.`realmGet$year_built`()
    }

    fun setYear_built(year_built: String?) {
        this.`realmSet$year_built`(year_built)
    }

    fun getPets_allowed(): String? {
        return this.`realmGet$pets_allowed`()
    }

    fun setPets_allowed(pets_allowed: String?) {
        this.`realmSet$pets_allowed`(pets_allowed)
    }

    /**
     * The returned list is the stored one, not a copy, so on an unmanaged object changing it
     * changes this object's criteria.
     */
    fun getAdditional(): RealmList<RealmString>? {
        return this.`realmGet$additional`()
    }

    /**
     * Stores the given list reference as is; on an unmanaged object a later change to the caller's
     * list shows up here too.
     */
    fun setAdditional(additional: RealmList<RealmString>?) {
        this.`realmSet$additional`(additional)
    }

    fun getProperty_subtype(): RealmList<RealmString>? {
        return this.`realmGet$property_subtype`()
    }

    fun setProperty_subtype(property_subtype: RealmList<RealmString>?) {
        this.`realmSet$property_subtype`(property_subtype)
    }

    fun getLocation(): RealmList<RealmString>? {
        return this.`realmGet$location`()
    }

    fun setLocation(location: RealmList<RealmString>?) {
        this.`realmSet$location`(location)
    }

    /**
     * Field-backed implementations used when the object is unmanaged; a managed proxy supplies its
     * own versions that read from the database.
     */
    override fun `realmGet$additional`(): RealmList<RealmString>? = this.additional

    override fun `realmGet$entry_id`(): String? = this.entry_id

    override fun `realmGet$floor_max`(): String? = this.floor_max

    override fun `realmGet$location`(): RealmList<RealmString>? = this.location

    override fun `realmGet$offer_type`(): String? = this.offer_type

    override fun `realmGet$pets_allowed`(): String? = this.pets_allowed

    override fun `realmGet$price_from`(): String? = this.price_from

    override fun `realmGet$price_to`(): String? = this.price_to

    override fun `realmGet$property_subtype`(): RealmList<RealmString>? = this.property_subtype

    override fun `realmGet$property_type`(): String? = this.property_type

    override fun `realmGet$size_from`(): String? = this.size_from

    override fun `realmGet$size_to`(): String? = this.size_to

    override fun `realmGet$user_id`(): String? = this.user_id

    override fun `realmGet$year_built`(): String? = this.year_built

    /**
     * Setters assign the field only; an unmanaged criteria object is saved only when it is copied
     * into a realm.
     */
    override fun `realmSet$additional`(additional: RealmList<RealmString>?) {
        this.additional = additional
    }

    override fun `realmSet$entry_id`(entry_id: String?) {
        this.entry_id = entry_id
    }

    override fun `realmSet$floor_max`(floor_max: String?) {
        this.floor_max = floor_max
    }

    override fun `realmSet$location`(location: RealmList<RealmString>?) {
        this.location = location
    }

    override fun `realmSet$offer_type`(offer_type: String?) {
        this.offer_type = offer_type
    }

    override fun `realmSet$pets_allowed`(pets_allowed: String?) {
        this.pets_allowed = pets_allowed
    }

    override fun `realmSet$price_from`(price_from: String?) {
        this.price_from = price_from
    }

    override fun `realmSet$price_to`(price_to: String?) {
        this.price_to = price_to
    }

    override fun `realmSet$property_subtype`(property_subtype: RealmList<RealmString>?) {
        this.property_subtype = property_subtype
    }

    override fun `realmSet$property_type`(property_type: String?) {
        this.property_type = property_type
    }

    override fun `realmSet$size_from`(size_from: String?) {
        this.size_from = size_from
    }

    override fun `realmSet$size_to`(size_to: String?) {
        this.size_to = size_to
    }

    override fun `realmSet$user_id`(user_id: String?) {
        this.user_id = user_id
    }

    override fun `realmSet$year_built`(year_built: String?) {
        this.year_built = year_built
    }
}
