/*
 * Stores one signed-in user's profile as a Realm object keyed by the string id, and copies server
 * data from a UserBody into it. createRealmUser inserts a new row under body.id, while
 * updateRealmUser looks up the row by the same key and overwrites it in place, so the two differ
 * only in whether the row must already exist. Both write through the public setters, which pass
 * into the realmSet$ methods; on an instance Realm manages, those methods are the proxy's
 * overrides, so values land in the database rather than in the plain fields. Both methods change
 * the database and need the caller to hold an open write transaction on the given realm.
 */
package jaltavo.com.mojikvadrati.data.realmObjects.user

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.internal.RealmObjectProxy
import io.realm.nepremicnine_com_mojikvadrati_data_realmObjects_user_RealmUserRealmProxyInterface
import jaltavo.com.mojikvadrati.data.models.user.login.UserBody

/**
 * Prikazuje zgradbo REALM podatkov za prijavljenega uporabnika
 */
open class RealmUser: RealmObject(), nepremicnine_com_mojikvadrati_data_realmObjects_user_RealmUserRealmProxyInterface {
    companion object {
        private const val ID = "id"
        /**
         * Exposes the key field's name so other code can build queries on RealmUser without
         * repeating the literal.
         */
        fun getID(): String {
            return ID
        }

        /**
         * Dodajanje uporabnika v Realm
         */
        fun createRealmUser(realm: Realm, body: UserBody) {
            // The primary key is passed here rather than through setId, since Realm needs it at
            // creation; if a RealmUser with body.id already exists this throws instead of
            // overwriting, so a known user goes through updateRealmUser.
            val user = realm.createObject(RealmUser::class.java, body.id)
            // Every remaining UserBody field is copied one to one; hashOfUser and date are not set
            // here and stay null on the new row.
            user.setAdministrator(body.administrator)
            user.setAgency(body.agency)
            user.setUsername(body.username)
            user.setGivenname(body.givenname)
            user.setSurname(body.surname)
            user.setFull_name(body.full_name)
            user.setTel(body.tel)
            user.setEmail(body.email)
            user.setS_show_personalized(body.s_show_personalized)
            user.setS_email_personalized(body.s_email_personalized)
            user.setS_email_agents(body.s_email_agents)
            user.setS_contact_agents(body.s_contact_agents)
            user.setConnect(body.connect)
            user.setConnect_id(body.connect_id)
            user.setCustomer_id(body.customer_id)
            user.setChecked_new(body.checked_new)
            user.setCreated_lt(body.created_lt)
            user.setModified_lt(body.modified_lt)
            // When body has no match, body.match is null, so all and _new are stored as null
            // rather than left out.
            user.setAll(body.match?.all)
            user.set_new(body.match?._new)
        }

        /**
         * Posodobitev obstoječega uporabnika v Realm; če ga ni, se ne zgodi nič
         */
        fun updateRealmUser(realm: Realm, body: UserBody) {
            // findFirst returns null when no row has this id, and the ?.apply then skips every
            // assignment, so a missing user is neither created nor reported.
            realm.where(RealmUser::class.java).equalTo(ID, body.id).findFirst()?.apply {
                this.setId(body.id)
                // The same fields as in createRealmUser are overwritten; hashOfUser and date are
                // not touched, so whatever was stored in them earlier survives an update.
                this.setAdministrator(body.administrator)
                this.setAgency(body.agency)
                this.setUsername(body.username)
                this.setGivenname(body.givenname)
                this.setSurname(body.surname)
                this.setFull_name(body.full_name)
                this.setTel(body.tel)
                this.setEmail(body.email)
                this.setS_show_personalized(body.s_show_personalized)
                this.setS_email_personalized(body.s_email_personalized)
                this.setS_email_agents(body.s_email_agents)
                this.setS_contact_agents(body.s_contact_agents)
                this.setConnect(body.connect)
                this.setConnect_id(body.connect_id)
                this.setCustomer_id(body.customer_id)
                this.setChecked_new(body.checked_new)
                this.setCreated_lt(body.created_lt)
                this.setModified_lt(body.modified_lt)
                // On an update this is not a partial merge: a body without match clears both
                // previously stored values.
                this.setAll(body.match?.all)
                this.set_new(body.match?._new)
            }
        }
    }
    /**
     * Realm allows one object per value of this field; createRealmUser fills it through
     * createObject, and updateRealmUser finds rows by it.
     */
    @PrimaryKey
    private var id: String? = null
    /**
     * Set only through setHashOfUser; neither companion method writes it, which is why updates
     * preserve it.
     */
    private var hashOfUser: String? = null
    /**
     * These fields mirror UserBody one to one and are all nullable Strings, so a null from the
     * body is stored as is.
     */
    private var administrator: String? = null
    private var agency: String? = null
    private var username: String? = null
    private var givenname: String? = null
    private var surname: String? = null
    private var full_name: String? = null
    private var tel: String? = null
    private var email: String? = null
    private var s_show_personalized: String? = null
    private var s_email_personalized: String? = null
    private var s_email_agents: String? = null
    private var s_contact_agents: String? = null
    private var connect: String? = null
    private var connect_id: String? = null
    private var customer_id: String? = null
    private var checked_new: String? = null
    private var created_lt: String? = null
    private var modified_lt: String? = null
    /**
     * all and _new come from UserBody.match rather than from the top level of the body.
     */
    private var all: String? = null
    /**
     * Has a getter and setter, but neither companion method writes it.
     */
    private var date: String? = null
    private var _new: String? = null

    /**
     * Only Realm-managed instances are RealmObjectProxy, so only they run
     * realm$injectObjectContext during construction; an object made with RealmUser() skips it and
     * keeps its values in the plain fields below.
     */
    init {
        if (this is RealmObjectProxy) {
            this.`realm$injectObjectContext`()
        }
    }

    /**
     * Each public getter and setter calls the realmGet$/realmSet$ method rather than the field,
     * because a virtual call reaches the proxy's override on a managed instance; reading the field
     * directly there would give the unmanaged default of null.
     */
    fun getId() = this.`realmGet$id`()
    fun setId(id : String?) {
        this.`realmSet$id`(id)
    }

    fun getHashOfUser(): String? {
        return this.`realmGet$hashOfUser`()
    }

    fun setHashOfUser(hashOfUser: String?) {
        this.`realmSet$hashOfUser`(hashOfUser)
    }

    fun getAdministrator(): String? {
        return this.`realmGet$administrator`()
    }

    fun setAdministrator(administrator: String?) {
        this.`realmSet$administrator`(administrator)
    }

    fun getAgency(): String? {
        return this.`realmGet$agency`()
    }

    fun setAgency(agency: String?) {
        this.`realmSet$agency`(agency)
    }

    fun getUsername(): String? {
        return this.`realmGet$username`()
    }

    fun setUsername(username: String?) {
        this.`realmSet$username`(username)
    }

    fun getGivenname(): String? {
        return this.`realmGet$givenname`()
    }

    fun setGivenname(givenname: String?) {
        this.`realmSet$givenname`(givenname)
    }

    fun getSurname(): String? {
        return this.`realmGet$surname`()
    }

    fun setSurname(surname: String?) {
        this.`realmSet$surname`(surname)
    }

    fun getFull_name(): String? {
        return this.`realmGet$full_name`()
    }

    fun setFull_name(full_name: String?) {
        this.`realmSet$full_name`(full_name)
    }

    fun getTel(): String? {
        return this.`realmGet$tel`()
    }

    fun setTel(tel: String?) {
        this.`realmSet$tel`(tel)
    }

    fun getEmail(): String? {
        return this.`realmGet$email`()
    }

    fun setEmail(email: String?) {
        this.`realmSet$email`(email)
    }

    fun getS_show_personalized(): String? {
        return this.`realmGet$s_show_personalized`()
    }

    fun setS_show_personalized(s_show_personalized: String?) {
        this.`realmSet$s_show_personalized`(s_show_personalized)
    }

    fun getS_email_personalized(): String? {
        return this.`realmGet$s_email_personalized`()
    }

    fun setS_email_personalized(s_email_personalized: String?) {
        this.`realmSet$s_email_personalized`(s_email_personalized)
    }

    fun getS_email_agents(): String? {
        return this.`realmGet$s_email_agents`()
    }

    fun setS_email_agents(s_email_agents: String?) {
        this.`realmSet$s_email_agents`(s_email_agents)
    }

    fun getS_contact_agents(): String? {
        return this.`realmGet$s_contact_agents`()
    }

    fun setS_contact_agents(s_contact_agents: String?) {
        this.`realmSet$s_contact_agents`(s_contact_agents)
    }

    fun getConnect(): String? {
        return this.`realmGet$connect`()
    }

    fun setConnect(connect: String?) {
        this.`realmSet$connect`(connect)
    }

    fun getConnect_id(): String? {
        return this.`realmGet$connect_id`()
    }

    fun setConnect_id(connect_id: String?) {
        this.`realmSet$connect_id`(connect_id)
    }

    fun getCustomer_id(): String? {
        return this.`realmGet$customer_id`()
    }

    fun setCustomer_id(customer_id: String?) {
        this.`realmSet$customer_id`(customer_id)
    }

    fun getChecked_new(): String? {
        return this.`realmGet$checked_new`()
    }

    fun setChecked_new(checked_new: String?) {
        this.`realmSet$checked_new`(checked_new)
    }

    fun getCreated_lt(): String? {
        return this.`realmGet$created_lt`()
    }

    fun setCreated_lt(created_lt: String?) {
        this.`realmSet$created_lt`(created_lt)
    }

    fun getModified_lt(): String? {
        return this.`realmGet$modified_lt`()
    }

    fun setModified_lt(modified_lt: String?) {
        this.`realmSet$modified_lt`(modified_lt)
    }

    fun getAll(): String? {
        return this.`realmGet$all`()
    }

    fun setAll(all: String?) {
        this.`realmSet$all`(all)
    }

    fun get_new(): String? {
        return this.`realmGet$_new`()
    }

    fun set_new(_new: String?) {
        this.`realmSet$_new`(_new)
    }

    /**
     * date is the only field outside the body mapping; callers that want it stored must call
     * setDate themselves.
     */
    fun getDate(): String? {
        return this.`realmGet$date`()
    }

    fun setDate(date: String?) {
        this.`realmSet$date`(date)
    }

    /**
     * These overrides satisfy the proxy interface for unmanaged objects by reading the backing
     * fields; a managed proxy overrides them again to read from the database instead.
     */
    override fun `realmGet$_new`(): String? = this._new
    override fun `realmGet$administrator`(): String? = this.administrator

    override fun `realmGet$agency`(): String? = this.agency

    override fun `realmGet$all`(): String? = this.all

    override fun `realmGet$checked_new`(): String? = this.checked_new

    override fun `realmGet$connect`(): String? = this.connect

    override fun `realmGet$connect_id`(): String? = this.connect_id

    override fun `realmGet$created_lt`(): String? = this.created_lt

    override fun `realmGet$customer_id`(): String? = this.customer_id

    override fun `realmGet$date`(): String? = this.date

    override fun `realmGet$email`(): String? = this.email

    override fun `realmGet$full_name`(): String? = this.full_name

    override fun `realmGet$givenname`(): String? = this.givenname

    override fun `realmGet$hashOfUser`(): String? = this.hashOfUser

    override fun `realmGet$id`(): String? = this.id

    override fun `realmGet$modified_lt`(): String? = this.modified_lt

    override fun `realmGet$s_contact_agents`(): String? = this.s_contact_agents

    override fun `realmGet$s_email_agents`(): String? = this.s_email_agents

    override fun `realmGet$s_email_personalized`(): String? = this.s_email_personalized

    override fun `realmGet$s_show_personalized`(): String? = this.s_show_personalized

    override fun `realmGet$surname`(): String? = this.surname

    override fun `realmGet$tel`(): String? = this.tel

    override fun `realmGet$username`(): String? = this.username

    /**
     * The setters mirror the getters: on an unmanaged object they only change memory, and nothing
     * is saved until the object is copied into a realm.
     */
    override fun `realmSet$_new`(_new: String?) {
        this._new = _new
    }

    override fun `realmSet$administrator`(administrator: String?) {
        this.administrator = administrator
    }

    override fun `realmSet$agency`(agency: String?) {
        this.agency = agency
    }

    override fun `realmSet$all`(all: String?) {
        this.all = all
    }

    override fun `realmSet$checked_new`(checked_new: String?) {
        this.checked_new = checked_new
    }

    override fun `realmSet$connect`(connect: String?) {
        this.connect = connect
    }

    override fun `realmSet$connect_id`(connect_id: String?) {
        this.connect_id = connect_id
    }

    override fun `realmSet$created_lt`(created_lt: String?) {
        this.created_lt = created_lt
    }

    override fun `realmSet$customer_id`(customer_id: String?) {
        this.customer_id = customer_id
    }

    override fun `realmSet$date`(date: String?) {
        this.date = date
    }

    override fun `realmSet$email`(email: String?) {
        this.email = email
    }

    override fun `realmSet$full_name`(full_name: String?) {
        this.full_name = full_name
    }

    override fun `realmSet$givenname`(givenname: String?) {
        this.givenname = givenname
    }

    override fun `realmSet$hashOfUser`(hashOfUser: String?) {
        this.hashOfUser = hashOfUser
    }

    override fun `realmSet$id`(id: String?) {
        this.id = id
    }

    override fun `realmSet$modified_lt`(modified_lt: String?) {
        this.modified_lt = modified_lt
    }

    override fun `realmSet$s_contact_agents`(s_contact_agents: String?) {
        this.s_contact_agents = s_contact_agents
    }

    override fun `realmSet$s_email_agents`(s_email_agents: String?) {
        this.s_email_agents = s_email_agents
    }

    override fun `realmSet$s_email_personalized`(s_email_personalized: String?) {
        this.s_email_personalized = s_email_personalized
    }

    override fun `realmSet$s_show_personalized`(s_show_personalized: String?) {
        this.s_show_personalized = s_show_personalized
    }

    override fun `realmSet$surname`(surname: String?) {
        this.surname = surname
    }

    override fun `realmSet$tel`(tel: String?) {
        this.tel = tel
    }

    override fun `realmSet$username`(username: String?) {
        this.username = username
    }
}
