// Stands in for the app's REST API server (MojiKvadratiService's base URL in network/BaseRestClient) and
// for the host of the pictures whose addresses it hands out. Written from what MojiKvadratiService, the clients and
// the response models send and read. The estates, projects, ads and code registers come from
// stubs/server-data/api.json. Users, favourites, saved filters, new estates and uploads live in memory.
// Estate flags: 10 prestige, 20 worth a visit, 30 top of the week, 40 for students.
package jaltavo.com.mojikvadrati.stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import javax.imageio.ImageIO

class ApiServer private constructor(private val http: HttpServer, dataFile: File) {

    class Estate(
        var id: String = "", var owner: String? = null, var agency: String = "0", var offer: Int = 1,
        var type: Int = 0, var subtype: Int = 0, var region: Int = 0, var city: Int = 0, var district: Int = 0,
        var address: String = "", var zip: String = "", var size: Double = 0.0, var price: Double = 0.0,
        var year: Int? = null, var floor: Int? = null, var extras: List<Int> = listOf(), var flags: List<Int> = listOf(),
        var views: Int = 0, var created: String = "", var project: String? = null, var pictures: Int = 0,
        var photos: List<String> = listOf(), var description: String? = null, var tel: String? = null, var email: String? = null
    )

    class Project(
        var id: String = "", var name: String = "", var region: Int = 0, var city: Int = 0, var district: Int = 0,
        var agency: String = "", var created: String = "", var pictures: Int = 0
    )

    private class SavedFilter(val id: Int, val user: String, val criteria: JsonObject)

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    private val gson = Gson()
    private val data = JsonParser().parse(dataFile.readText(Charsets.UTF_8)).asJsonObject
    private val criteria = data.getAsJsonObject("criteria")
    private val location = data.getAsJsonObject("location")
    private val version = (criteria.toString() + location.toString()).hashCode() and 0x7fffffff
    private val criteriaNames = names(criteria)
    private val locationNames = names(location)
    private val estates = gson.fromJson(data["estates"], Array<Estate>::class.java).toMutableList()
        .onEach { estate -> estate.photos = (1..estate.pictures).map { "${estate.id}-$it.png" } }
    private val projects = gson.fromJson(data["projects"], Array<Project>::class.java).toList()
    private val users = mutableMapOf<String, String?>()
    private val favourites = mutableMapOf<String, MutableMap<String, String>>()
    private val filters = mutableListOf<SavedFilter>()
    private val uploads = mutableMapOf<String, ByteArray>()
    private val adsShown = mutableMapOf<String, Int>()
    private var lastUser = 5000
    private var lastFilter = 30
    private var lastEstate = estates.maxOf { it.id.toInt() }

    init {
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            val host = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
            if (exchange.requestMethod == "GET" && path.startsWith("/images/")) {
                val file = image(path.substringAfterLast('/'))
                return if (file == null) send(exchange, 404, NOT_FOUND) else send(exchange, 200, file.first, file.second)
            }
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').map { it.split('=', limit = 2) }
                .firstOrNull { it[0] == "payload" && it.size == 2 }?.let { JsonParser().parse(URLDecoder.decode(it[1], "UTF-8")) }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val sent = if (body.isBlank()) query else (JsonParser().parse(body) as? JsonObject)?.get("payload")
            val answer = answer("${exchange.requestMethod} $path", sent as? JsonObject ?: JsonObject(), host)
            send(exchange, if (answer == null) 404 else 200, answer ?: NOT_FOUND)
        } catch (exception: Exception) {
            send(exchange, 400, mapOf("status" to "error", "code" to 400, "message" to exception.toString()))
        }
    }

    /** The answer to one request, or null when what it names does not exist. */
    private fun answer(request: String, payload: JsonObject, host: String): Any? {
        val user = payload.text("user_id").orEmpty()
        return when (request) {
            "POST /api/v2/register" -> register()
            "PUT /api/v2/instance_token" -> payload.text("entry_id")?.let { entry ->
                users[entry] = payload.text("instance_id_token")?.takeIf { it != "-1" }
                success(mapOf("instance_id_token" to users[entry]))
            }
            "GET /api/v2/coderegister/check" -> mapOf("status" to "success", "data" to version, "meta" to "")
            "GET /api/v2/coderegister" ->
                success(mapOf("criteria" to criteria, "location" to location))
            "GET /api/v2/items/exposed/most_viewed" -> estatePage(payload, estates, "portal_view_cnt-desc", host)
            "GET /api/v2/items/exposed/interesting" -> estatePage(payload, estates.filter { it.offer == 1 && 20 in it.flags }, NEWEST, host)
            "GET /api/v2/items/exposed/prestige" -> estatePage(payload, estates.filter { it.offer == 1 && 10 in it.flags }, NEWEST, host)
            "GET /api/v2/items/exposed/staff_picks" -> estatePage(payload, estates.filter { 30 in it.flags }, NEWEST, host)
            "GET /api/v2/items/student" -> estatePage(payload, estates.filter { 40 in it.flags }, NEWEST, host)
            "GET /api/v2/items" -> estatePage(payload, estates.filter { matches(it, payload.get("filter") as? JsonObject) }, NEWEST, host)
            "GET /api/v2/items/user" -> estatePage(payload, estates.filter { it.owner == user }, "created_lt-desc", host)
            "GET /api/v2/items/favorite" -> favourites[user].orEmpty().let { saved ->
                val rows = saved.keys.mapNotNull { id -> estates.find { it.id == id } }
                estatePage(payload, rows, "created_lt-desc", host) { saved[it.id]!! }
            }
            "GET /api/v2/filter/matches" -> payload.texts("filter_ids").orEmpty().let { ids ->
                val chosen = filters.filter { it.user == user && it.id.toString() in ids }
                estatePage(payload, estates.filter { estate -> chosen.any { matches(estate, it.criteria) } }, "created_lt-desc", host)
            }
            "GET /api/v2/item/detail" -> estates.find { it.id == payload.text("entry_id") }?.let { estate ->
                estate.views++
                success(details(estate, user, host))
            }
            "GET /api/v2/photos" -> success(gson.fromJson(payload.text("photo_json") ?: "[]", Array<String>::class.java)
                .map { "$host/images/${payload.text("namespace")}/${payload.text("agency")}/$it" })
            "GET /api/v2/ads" -> ad(payload.text("position") ?: "list", host)
            "GET /api/v2/projects" -> projectPage(payload, host)
            "GET /api/v2/project" -> projects.find { it.id == payload.text("entry_id") }?.let { project ->
                val units = estates.filter { it.project == project.id }
                mapOf("status" to "success", "meta" to meta(1, units.size, units.size),
                    "data" to projectItem(project, host) + mapOf("address" to locationText(project.city, project.district),
                        "lat" to lat(project.city, 0), "lng" to lng(project.city, 0),
                        "item" to units.associate { it.id to listItem(it, user, host) }))
            }
            "POST /api/v2/item" -> newEstate(payload, user)
            "DELETE /api/v2/item" -> estates.find { it.id == payload.text("entry_id") && it.owner == user }?.let { estate ->
                estates.remove(estate)
                favourites.values.forEach { it.remove(estate.id) }
                success(mapOf("action" to "delete", "entry_id" to estate.id))
            }
            "POST /api/v2/upload" -> upload(payload.text("base64_encoded")!!, host)
            "POST /api/v2/item/favorite/add" -> estates.find { it.id == payload.text("entry_id") }?.let { estate ->
                favourites.getOrPut(user) { mutableMapOf() }.getOrPut(estate.id) { now() }
                success(mapOf("action" to "add", "entry_id" to estate.id))
            }
            "DELETE /api/v2/item/favorite/remove" -> payload.text("entry_id")?.let { id ->
                favourites[user]?.remove(id)
                success(mapOf("action" to "remove", "entry_id" to id))
            }
            "POST /api/v2/filter/save" -> {
                val saved = SavedFilter(++lastFilter, user, payload)
                filters.add(saved)
                val data = mapOf("filter_id" to saved.id, "filter_name" to payload.text("filter_name"))
                mapOf("status" to "success", "data" to data, "meta" to listOf<Any>())
            }
            "GET /api/v2/filter/list" -> filters.filter { it.user == user }.let { own ->
                mapOf("status" to "success", "data" to own.map { myFilter(it) }, "meta" to mapOf("total" to own.size))
            }
            "DELETE /api/v2/filter/delete" -> filters.find { it.user == user && it.id.toString() == payload.text("filter_id") }?.let {
                filters.remove(it)
                success(mapOf("action" to "delete", "filter_id" to it.id))
            }
            else -> null
        }
    }

    private fun register(): Any {
        val id = (++lastUser).toString()
        users[id] = null
        val empty = listOf("isGdprAgreement", "level", "administrator", "agency").associateWith { "0" } +
            listOf("user_id_encoded", "username", "givenname", "surname", "full_name", "tel", "email", "connect", "connect_id",
                "instance_id_token", "customer_id", "checked_new").associateWith { "" }
        return mapOf("status" to "success", "meta" to listOf<String>(), "data" to mapOf("id" to id, "user_id" to id,
            "match" to mapOf("all" to "0", "new" to "0"), "created_lt" to now(), "modified_lt" to now()) + empty)
    }

    private fun newEstate(payload: JsonObject, user: String): Any {
        val place = payload.texts("location")?.firstOrNull().orEmpty().split("::").map { it.toIntOrNull() ?: 0 }
        val estate = Estate(
            id = (++lastEstate).toString(), owner = user, offer = payload.number("offer_type") ?: 1,
            type = payload.number("property_type") ?: 0, subtype = payload.number("property_subtype") ?: 0,
            region = place.getOrElse(0) { 0 }, city = place.getOrElse(1) { 0 }, district = place.getOrElse(2) { 0 },
            address = payload.text("address").orEmpty(), zip = payload.text("zip_postal").orEmpty(),
            size = payload.text("size")?.toDoubleOrNull() ?: 0.0, price = payload.text("price")?.toDoubleOrNull() ?: 0.0,
            year = payload.number("year_built"), floor = payload.number("floor"), extras = payload.numbers("additional").orEmpty(),
            created = now(), photos = payload.texts("image_filename").orEmpty().filter { it in uploads },
            description = payload.text("description"), tel = payload.text("tel"), email = payload.text("email")
        )
        estates.add(estate)
        return success(mapOf("action" to "insert", "entry_id" to estate.id))
    }

    private fun upload(base64: String, host: String): Any {
        val extension = if (base64.startsWith("data:image/png")) "png" else "jpg"
        val name = "upload-${uploads.size + 1}.$extension"
        uploads[name] = Base64.getMimeDecoder().decode(base64.substringAfter(","))
        return success(mapOf("abs_filepath" to "$host/images/items/0/$name", "filename" to name))
    }

    private fun ad(position: String, host: String): Any? {
        val fitting = data.getAsJsonArray("ads").map { it.asJsonObject }.filter { ad -> position in ad.texts("positions").orEmpty() }
        if (fitting.isEmpty()) return null
        val shown = adsShown.merge(position, 1, Int::plus)!!
        val ad = fitting[(shown - 1) % fitting.size]
        return success(mapOf("id" to ad["id"].asInt, "event_nm" to ad.text("event_nm"), "name" to ad.text("name"),
            "image" to "$host/images/ads/ad-${ad.text("id")}.png", "url" to ad.text("url")))
    }

    // region filtering, sorting and paging

    /** Whether the estate meets every criterion the filter (a search filter or a saved filter) sets. */
    private fun matches(estate: Estate, filter: JsonObject?): Boolean {
        if (filter == null) return true
        val offer = filter.number("offer_type")
        return (offer == null || estate.offer == offer) &&
            (filter.number("property_type")?.let { it == estate.type } ?: true) &&
            (filter.numbers("property_subtype")?.let { it.isEmpty() || estate.subtype in it } ?: true) &&
            inRange(estate.size, filter.text("size"), 0.0, 500.0) &&
            inRange(estate.price, filter.text("price"), 0.0, if (offer == 2) 4000.0 else 500000.0) &&
            inRange(estate.year?.toDouble(), filter.text("year_built"), 1920.0, 2010.0) &&
            estate.extras.containsAll(filter.numbers("additional").orEmpty()) &&
            (filter.numbers("flag")?.let { flags -> flags.any { it in estate.flags } } ?: true) &&
            (filter.texts("location")?.let { codes -> codes.any { inLocation(estate, it) } } ?: true)
    }

    /** "min-max" from a slider: a bound at the slider's end leaves that side open. */
    private fun inRange(value: Double?, range: String?, lowest: Double, highest: Double): Boolean {
        val bounds = range?.split('-')?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 } ?: return true
        val from = if (bounds[0] <= lowest) Double.NEGATIVE_INFINITY else bounds[0]
        val to = if (bounds[1] >= highest) Double.POSITIVE_INFINITY else bounds[1]
        if (from == Double.NEGATIVE_INFINITY && to == Double.POSITIVE_INFINITY) return true
        return value != null && value in from..to
    }

    /** "region::city::street"; 0 (or a part that is no number) stands for any. */
    private fun inLocation(estate: Estate, code: String): Boolean {
        val parts = code.split("::").map { it.toIntOrNull() ?: 0 }
        val own = listOf(estate.region, estate.city, estate.district)
        return parts.size == 3 && parts.indices.all { parts[it] == 0 || parts[it] == own[it] }
    }

    /** Sorts by "field-asc|desc"; equal keys keep the given (insertion) order, newest last. */
    private fun <T> sorted(rows: List<T>, order: String?, key: (T, String) -> Comparable<*>?): List<T> {
        val field = order?.substringBefore('-').orEmpty()
        val comparator = compareBy<IndexedValue<T>>({ key(it.value, field) }, { it.index })
        return rows.withIndex().sortedWith(if (order?.endsWith("-asc") == true) comparator else comparator.reversed()).map { it.value }
    }

    private fun estatePage(payload: JsonObject, rows: List<Estate>, defaultOrder: String, host: String,
                           stamp: (Estate) -> String = { it.created }): Any {
        val ordered = sorted(rows, payload.text("order") ?: defaultOrder) { estate, field ->
            when (field) {
                "price_sort" -> estate.price
                "size_correct" -> estate.size
                "portal_view_cnt" -> estate.views
                else -> stamp(estate)
            }
        }
        val (page, perPage) = paging(payload)
        val user = payload.text("user_id")
        return mapOf("status" to "success", "meta" to meta(page, perPage, ordered.size),
            "data" to ordered.drop((page - 1) * perPage).take(perPage).map { listItem(it, user, host) })
    }

    private fun projectPage(payload: JsonObject, host: String): Any {
        val ordered = sorted(projects, payload.text("order") ?: NEWEST) { project, field ->
            val units = estates.filter { it.project == project.id }
            when (field) {
                "price_sort" -> units.minOfOrNull { it.price }
                "size_correct" -> units.minOfOrNull { it.size }
                "portal_view_cnt" -> units.sumOf { it.views }
                else -> project.created
            }
        }
        val (page, perPage) = paging(payload)
        return mapOf("status" to "success", "meta" to meta(page, perPage, ordered.size),
            "data" to ordered.drop((page - 1) * perPage).take(perPage).map { projectItem(it, host) })
    }

    /** Page numbers below 1 (home sends 0) mean the first page. */
    private fun paging(payload: JsonObject) = Pair(maxOf(payload.number("page") ?: 1, 1), payload.number("per_page") ?: 10)

    private fun meta(page: Int, perPage: Int, total: Int) = mapOf("current_page" to page, "per_page" to perPage, "total" to total)

    // endregion

    // region what the app reads

    private fun listItem(estate: Estate, user: String?, host: String) = mapOf(
        "id" to estate.id, "offer_type" to "${estate.offer}", "property_type" to "${estate.type}",
        "property_subtype" to "${estate.subtype}", "region" to "${estate.region}", "city" to "${estate.city}",
        "district" to "${estate.district}", "location" to locationText(estate.city, estate.district),
        "location_text" to locationText(estate.city, estate.district), "price" to number(estate.price),
        "price_correct_text" to priceText(estate), "size_correct" to number(estate.size), "year_built" to estate.year?.toString(),
        "data_exposed" to exposed(estate), "isfavorite" to (favourites[user]?.containsKey(estate.id) == true),
        "portal_view_cnt" to "${estate.views}", "created_lt" to estate.created,
        "created_ut" to "${LocalDateTime.parse(estate.created, TIME).toEpochSecond(ZoneOffset.UTC)}",
        "photo" to estate.photos.take(1).map { photo(it, estate.agency, host) }
    )

    private fun details(estate: Estate, user: String, host: String): Map<String, Any?> {
        val agency = data.getAsJsonObject("agencies").getAsJsonObject(estate.agency)
        val agent = if (agency != null) mapOf("id" to "${estate.agency}1", "full_name" to agency.text("agent"),
            "email" to agency.text("email"), "tel_primary" to agency.text("tel"), "address_public" to false,
            "viber" to agency.text("viber"), "facebook_id" to agency.text("facebook_id"),
            "image" to "$host/images/agents/agent-${estate.agency}.png",
            "agency" to mapOf("id" to estate.agency, "company_name" to agency.text("company_name"),
                "uri_segment" to "agencija-${estate.agency}", "uri_segment_portal" to "agencija-${estate.agency}"))
        else mapOf("full_name" to "Zasebni oglaševalec", "email" to estate.email?.ifBlank { null },
            "tel_primary" to estate.tel?.ifBlank { null }, "address_public" to false)
        val extras = estate.extras.map { mapOf("id" to "$it", "text" to criteriaNames[it], "value" to listOf<Any>()) }
        val facts = listOfNotNull("Vrsta" to criteriaNames[estate.type], "Podvrsta" to criteriaNames[estate.subtype],
            "Velikost" to "${number(estate.size)} m²", estate.year?.let { "Leto izgradnje" to "$it" },
            estate.floor?.let { "Nadstropje" to criteriaNames[it] }, "Cena" to priceText(estate))
        val place = locationText(estate.city, estate.district)
        return listItem(estate, user, host) + mapOf(
            "agency" to estate.agency, "status" to "1", "descriptive_title" to title(estate), "apartment_no" to "",
            "description" to (estate.description ?: "${if (estate.offer == 1) "Prodamo" else "Oddamo"} ${title(estate).lowercase()} " +
                "(${number(estate.size)} m²) v kraju $place.${estate.year?.let { " Leto izgradnje $it." } ?: ""}"),
            "address" to estate.address, "zip_postal" to estate.zip,
            "full_zip_postal" to "${estate.zip} ${locationNames[estate.city] ?: ""}".trim(),
            "lat" to lat(estate.city, estate.id.toInt()), "lng" to lng(estate.city, estate.id.toInt()), "show_address" to "1",
            "full_address" to "${estate.address}, $place", "address_public" to true, "floor" to estate.floor?.toString(),
            "price_m2" to if (estate.size > 0) Math.round(estate.price / estate.size * 100) / 100.0 else 0.0,
            "offer_type_text" to if (estate.offer == 1) "Prodaja" else "Oddaja", "property_type_text" to criteriaNames[estate.type],
            "property_subtype_text" to criteriaNames[estate.subtype], "region_text" to locationNames[estate.region],
            "city_text" to locationNames[estate.city], "size_correct_text" to "${number(estate.size)} m²",
            "additional" to estate.extras.associate {
                "$it" to mapOf("id" to "$it", "id_item" to estate.id, "id_additional" to "$it", "text" to criteriaNames[it])
            },
            "connector" to mapOf<String, Any>(), "heating" to mapOf<String, Any>(), "agent" to agent, "isblocked" to false,
            "photo" to estate.photos.take(5).map { photo(it, estate.agency, host) }, "photo_json" to gson.toJson(estate.photos.drop(5)),
            "website_item_url" to "$host/oglas/${estate.id}",
            "exposed_header" to extras, "exposed_single" to facts.map { mapOf("text" to it.first, "value" to it.second) },
            "exposed_list" to if (extras.isEmpty()) listOf() else listOf(mapOf("id" to "21", "text" to "Dodatno", "value" to extras))
        )
    }

    private fun projectItem(project: Project, host: String): Map<String, Any?> {
        val units = estates.filter { it.project == project.id }
        val prices = units.filter { it.offer == 1 }.map { it.price }
        return mapOf(
            "id" to project.id, "project_nm" to project.name, "agency" to project.agency,
            "location" to "${locationNames[project.city]}, <b>${locationNames[project.district]}</b>",
            "region" to "${project.region}", "region_text" to locationNames[project.region], "city" to "${project.city}",
            "city_text" to locationNames[project.city], "district" to "${project.district}",
            "district_text" to locationNames[project.district],
            "full_address" to locationText(project.city, project.district), "address_public" to true,
            "isitems" to if (units.isEmpty()) "0" else "1", "item" to listOf<Any>(), "document" to listOf<Any>(), "tloris" to listOf<Any>(),
            "photo" to (1..project.pictures).map { photo("${project.id}-$it.png", project.agency, host) },
            "photo_json" to "[]", "photo_json_description" to "[]",
            "uri_segment" to "projekt-${project.id}", "created_ut" to project.created,
            "price_correct_text" to prices.minOrNull()?.let { "od ${money(it)} €" }.orEmpty()
        )
    }

    private fun myFilter(filter: SavedFilter): Map<String, Any?> {
        val criteria = filter.criteria
        return mapOf(
            "id" to "${filter.id}", "name" to criteria.text("filter_name"), "active" to "1",
            "offer_type" to criteria.text("offer_type"), "property_type" to criteria.text("property_type"),
            "property_subtype" to criteria.texts("property_subtype"), "size" to criteria.text("size"),
            "price" to criteria.text("price"), "year_built" to criteria.text("year_built"),
            "additional" to criteria.numbers("additional"), "location" to criteria.texts("location")?.ifEmpty { null }
        )
    }

    private fun photo(name: String, agency: String, host: String): Map<String, Any?> {
        val url = "$host/images/items/$agency/$name"
        return mapOf("title" to "", "type" to "1", "type_text" to "", "filename" to name, "original" to name,
            "filetype" to "image/${name.substringAfterLast('.')}", "published" to true, "description" to "",
            "url_filepath" to url, "filepath" to "/images/items/$agency/$name",
            "thumbnail" to listOf("list_portal", "xl_crop", "detail_portal", "detail_portal_xl", "list_portal_p").associateWith { url })
    }

    private fun title(estate: Estate) =
        listOfNotNull(criteriaNames[estate.type], criteriaNames[estate.subtype]?.lowercase()).joinToString(", ")

    private fun exposed(estate: Estate) = listOfNotNull("<b>${number(estate.size)} m²</b>", criteriaNames[estate.subtype],
        estate.year?.let { "zgrajeno l. $it" }).joinToString(", ")

    private fun priceText(estate: Estate) = "${money(estate.price)} €" + if (estate.offer == 2) "/mesec" else ""

    private fun locationText(city: Int, district: Int) = listOfNotNull(locationNames[city], locationNames[district]).joinToString(", ")

    private fun lat(city: Int, spread: Int) = coordinate(city, 0, spread)

    private fun lng(city: Int, spread: Int) = coordinate(city, 1, spread)

    /** The town's coordinate, moved a little per estate so that pins do not overlap. */
    private fun coordinate(city: Int, axis: Int, spread: Int): String? =
        data.getAsJsonObject("coordinates").getAsJsonArray("$city")?.let {
            "%.5f".format(Locale.ROOT, it[axis].asDouble + (spread % 7 - 3) * 0.002)
        }

    // endregion

    /** An uploaded image, or the picture of a photo, ad or agent the data names: its bytes and type. */
    private fun image(name: String): Pair<ByteArray, String>? {
        val known = estates.any { name in it.photos } || projects.any { name.startsWith("${it.id}-") } ||
            name.matches(Regex("(ad|agent)-\\d+\\.png"))
        val bytes = uploads[name] ?: (if (known) picture(name) else return null)
        return Pair(bytes, if (name.endsWith(".png")) "image/png" else "image/jpeg")
    }

    /** A plain picture in one colour, which the name picks. */
    private fun picture(name: String): ByteArray {
        val image = BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.getHSBColor((name.hashCode() and 0xffff) / 65535f, 0.45f, 0.85f)
            fillRect(0, 0, image.width, image.height)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun send(exchange: HttpExchange, status: Int, answer: Any) =
        send(exchange, status, gson.toJson(answer).toByteArray(), "application/json; charset=UTF-8")

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun success(data: Any?) = mapOf("status" to "success", "data" to data)

    private fun now() = LocalDateTime.now().format(TIME)

    private fun number(value: Double) = if (value % 1 == 0.0) "${value.toLong()}" else "$value"

    private fun money(value: Double) = String.format(Locale("sl"), "%,.0f", value)

    /** id -> text of every node of a code-register tree. */
    private fun names(tree: JsonObject): Map<Int, String> = tree.entrySet().map { it.value.asJsonObject }.flatMap { node ->
        listOf(node["id"].asInt to node["text"].asString) + (node.getAsJsonObject("option")?.let { names(it).toList() } ?: listOf())
    }.toMap()

    private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.number(key: String): Int? = text(key)?.trim()?.toIntOrNull()

    private fun JsonObject.texts(key: String): List<String>? = (get(key) as? JsonArray)?.map { it.asString }

    private fun JsonObject.numbers(key: String): List<Int>? = texts(key)?.mapNotNull { it.toIntOrNull() }

    companion object {
        private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private const val NEWEST = "created_ut-desc"
        private val NOT_FOUND = mapOf("status" to "error", "code" to 404, "message" to "Not found")

        /** Starts the server on 127.0.0.1 (a free port when port is 0), serving the given data file. */
        fun start(port: Int = 0, dataFile: File = File("stubs/server-data/api.json")): ApiServer =
            ApiServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0), dataFile)
    }
}
