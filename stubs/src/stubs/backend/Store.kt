// Stand-in for the app's backend, written for tests; not the real service.
// The in-memory catalogue and accounts, loaded from stubs/data/catalogue.json, and the rules that change them.
package stubs.backend

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit.DAYS
import java.time.temporal.ChronoUnit.MINUTES
import java.util.UUID

typealias Obj = Map<String, Any?>

/** Answered as `{"error": code, "message": ...}` with [status]: the form the app's error mapping reads. */
class ApiError(val status: Int, val code: String, message: String = code) : Exception(message)

@Suppress("UNCHECKED_CAST")
fun Any?.obj(): Obj = (this as Obj?).orEmpty()
fun Any?.list(): List<Any?> = (this as List<*>?).orEmpty()
fun Obj.int(key: String): Int = (this[key] as Number).toInt()
fun Obj.long(key: String): Long? = (this[key] as Number?)?.toLong()
fun Obj.str(key: String): String? = this[key]?.toString()
fun Obj.intOrNull(key: String): Int? = (this[key] as Number?)?.toInt()

private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx").withZone(ZoneOffset.UTC)
fun iso(t: Instant): String = ISO.format(t)

class User(src: Obj) {
    val username = src.str("username")!!
    val password = src.str("password")!!
    val bankId = src["bankId"] == true
    val accounts = src["accounts"].list().map { Account(this, it.obj()) }
}

class Account(val user: User, src: Obj) {
    val id = src.int("id")
    val name = src.str("name")!!
    val clientType = src.str("clientType")!!
    val legalGroup = src.str("legalGroup")
    var approvedAgreement = src["approvedAgreement"] == true
    var newsletter = false
    var newsletterEmail: String? = null
    var firebaseToken: String? = null
    val favourites = linkedSetOf<Int>()
    val omittedEndNotifications = mutableSetOf<Int>()
    val feedback = mutableListOf<Obj>()
    val searches = mutableListOf<MutableMap<String, Any?>>()
    val settings: MutableMap<String, Any?> = listOf(
        "pushBids", "pushFavorites", "pushSavedSearches", "mailSavedSearches", "mailInspiration",
        "mailAuctionEnding", "mailOverbid", "mailFavorites", "smsBids", "smsInspiration",
    ).associateWithTo(linkedMapOf()) { !it.endsWith("Inspiration") }

    fun dto() = mapOf("id" to id, "name" to name, "clientType" to clientType, "banned" to false,
        "active" to true, "legalGroup" to legalGroup)
}

class Bid(val id: Int, val bidder: Int, val amount: Long, val time: Instant, val auto: Boolean)

class Item(val src: Obj, start: Instant, nextBidId: () -> Int) {
    val id = src.int("id")
    val name = src.str("name")!!
    val description = src.str("description").orEmpty()
    val category = src.int("category")
    val municipality = src.int("municipality")
    val startPrice = src.long("startPrice")!!
    val bidStep = src.long("bidStep")!!
    val reservePrice = src.long("reservePrice") ?: 0
    val vat = src["vat"] == true
    val images = src["images"].list().map { it.toString() }
    var end: Instant = start.plus(src.long("endsInMinutes")!!, MINUTES)
    /** Newest first, so the first bid is the leading one (as the app's socket mapper reads them). */
    val bids = src["bids"].list().map { it.obj() }.sortedBy { it.long("minutesAgo") ?: 0 }
        .map { Bid(nextBidId(), it.int("bidder"), it.long("amount")!!, start.minus(it.long("minutesAgo") ?: 0, MINUTES), false) }
        .toMutableList()
    val bidders = mutableMapOf<Int, Int>() // account id -> bidder number on this item
    val maxBids = mutableMapOf<Int, Long>() // bidder number -> max (auto) bid

    val leading get() = bids.firstOrNull()?.amount
    val leader get() = bids.firstOrNull()?.bidder
    fun ended() = !Instant.now().isBefore(end)
    fun sold() = src["sold"] as Boolean? ?: (ended() && resReached())
    fun minimumBid() = leading?.plus(bidStep) ?: startPrice
    fun resReached() = (leading ?: -1) >= reservePrice
    fun withVat(amount: Long) = if (vat) amount * 5 / 4 else amount
    fun fee() = (leading ?: startPrice) / 20
    fun bidderNumber(a: Account) = bidders.getOrPut(a.id) { ((bids.map { it.bidder } + bidders.values).maxOrNull() ?: 0) + 1 }
    fun myBid(number: Int?) = bids.filter { it.bidder == number }.maxOfOrNull { it.amount }
}

class Store(data: Obj, private val origin: String) {
    private val started: Instant = Instant.now()
    private var bidIds = 0
    private var searchIds = 0
    val country = data.str("country")!!
    val terms = data["terms"]
    /** The app settings served by rest/app-config, by key (e.g. appMinVersionAndroid); a test may change them. */
    val appConfig = data["appConfig"].obj().toMutableMap()
    private val categories = data["categories"].list().associate { it.obj().int("id") to it.obj() }
    private val counties = data["counties"].list().map { it.obj() }
    private val municipalities = counties.flatMap { c -> c["municipalities"].list().map { it.obj().int("id") to (it.obj() to c) } }.toMap()
    val users = data["users"].list().map { User(it.obj()) }
    val items = data["items"].list().map { Item(it.obj(), started) { ++bidIds } }.associateBy { it.id }
    private val accessTokens = HashMap<String, Account>()
    private val refreshTokens = HashMap<String, Account>()
    private val bankIdOrders = HashMap<String, Int>() // order ref -> collects so far
    /** Sends a socket.io "update" to a room; set by the server. */
    var publish: (room: String, payload: Obj) -> Unit = { _, _ -> }

    // ---- accounts and tokens ----

    private fun issue(a: Account): Obj {
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = a
        refreshTokens[refresh] = a
        // The response tells the client that the access token lasts 3600 seconds, as expires_in
        // does in OAuth 2.0. This stub never expires an access token, though: each one stays valid
        // until logout removes it.
        return mapOf("token_type" to "Bearer", "expires_in" to 3600, "access_token" to access, "refresh_token" to refresh)
    }

    fun account(bearer: String?) = bearer?.let(accessTokens::get) ?: throw ApiError(401, "unauthorized", "A valid access token is required")

    fun logout(bearer: String?) { accessTokens.remove(bearer) }

    fun token(p: Obj): Obj {
        fun bearer() = account(p.str("token") ?: p.str("access_token"))
        val account = when (p.str("grant_type")) {
            "username_password", "password" -> users.find { it.username == p.str("username") && it.password == p.str("password") }
                ?.accounts?.first() ?: throw ApiError(400, "invalid_grant", "Wrong username or password")
            "refresh_tokens", "refresh_token" -> refreshTokens.remove(p.str("refresh_token")) ?: throw ApiError(401, "invalid_token", "Unknown refresh token")
            "password_verify" -> bearer().takeIf { it.user.password == p.str("password") } ?: throw ApiError(400, "invalid_grant", "Wrong password")
            "bankidmulti" -> {
                val wanted = listOf("customer_id", "customerId", "account_id", "accountId").firstNotNullOfOrNull { p.str(it) }?.toIntOrNull()
                bearer().user.accounts.find { it.id == wanted } ?: throw ApiError(400, "invalid_grant", "Not one of the user's accounts")
            }
            else -> throw ApiError(400, "unsupported_grant_type")
        }
        return issue(account)
    }

    fun bankIdStart(): Obj {
        val ref = UUID.randomUUID().toString()
        bankIdOrders[ref] = 0
        return mapOf("autoStartToken" to UUID.randomUUID().toString(), "orderRef" to ref, "message" to "Starta BankID-appen", "qrCode" to qr(ref, 0))
    }

    private fun qr(ref: String, n: Int) = "bankid.$ref.$n.${Integer.toHexString((ref + n).hashCode())}"

    /** Pending on the first collect, complete (with the data file's BankID user) on the second. */
    fun bankIdCollect(ref: String?): Obj {
        val polls = bankIdOrders[ref] ?: return mapOf("status" to "failed", "error" to "cancelled", "message" to "Inloggningen avbröts")
        // Here an order turns complete on the second collect and signs in the first data-file user
        // marked bankId, with no one identifying. The BankID service instead keeps an order
        // pending until the user identifies in the BankID app or the order times out.
        if (polls < 1) {
            bankIdOrders[ref!!] = polls + 1
            return mapOf("status" to "pending", "hintCode" to "outstandingTransaction", "qrCode" to qr(ref, polls + 1), "message" to "Starta BankID-appen")
        }
        bankIdOrders.remove(ref)
        val user = users.first { it.bankId }
        return mapOf("status" to "complete", "completionData" to mapOf("token" to issue(user.accounts.first())))
    }

    fun bankIdCancel(ref: String?) { bankIdOrders.remove(ref) }

    fun userData(a: Account) = mapOf(
        "id" to a.id, "entered" to iso(started.minus(400, DAYS)), "updated" to iso(started), "name" to a.name,
        "clientType" to a.clientType, "legalGroup" to a.legalGroup, "newsletter" to a.newsletter,
        "approvedAgreement" to a.approvedAgreement, "verified" to true, "active" to true, "banned" to false,
        "deleted" to false, "allAccounts" to a.user.accounts.map { it.dto() }, "country" to country,
    )

    fun updateSettings(a: Account, body: Obj) = body.forEach { (k, v) -> if (v != null && k in a.settings) a.settings[k] = v }

    // ---- catalogue ----

    private fun item(id: Int?) = items[id] ?: throw ApiError(404, "not_found", "No product $id")
    fun room(i: Item) = "prod_${country}_${i.id}"
    private fun image(name: String, width: Int) = "$origin/images/$name.png?w=$width"
    private fun county(i: Item) = municipalities.getValue(i.municipality).second
    private fun levels(i: Item) = generateSequence(categories[i.category]) { c -> c["parent"]?.let { categories[(it as Number).toInt()] } }.toList().reversed()

    fun location(i: Item): Obj {
        val (m, c) = municipalities.getValue(i.municipality)
        return mapOf("municipalityId" to m.int("id"), "municipalityName" to m.str("name"), "countyId" to c.int("id"), "countyName" to c.str("name"))
    }

    /** A product as the GraphQL schema's Product type (fields left out are null). */
    fun product(i: Item): Obj {
        val images = i.images.map { mapOf("imageUrlThumb" to image(it, 320), "imageUrlLarge" to image(it, 1024), "videoUrl" to null) }
        val fields = i.src["highlighted"].list()
        val result = mutableMapOf(
            "id" to i.id, "endDate" to iso(i.end), "vendorsId" to 900 + i.id % 3, "vendorType" to "company",
            "vendorHideOtherProducts" to false, "commissionsId" to 7000 + i.id, "internalId" to "T-${i.id}",
            "name" to i.name, "make" to i.src["make"], "model" to i.src["model"], "preamble" to i.description.substringBefore('.'),
            "description" to i.description, "allowedBidderTypes" to listOf("private", "company"),
            "vatSetting" to if (i.vat) "vat" else "no_vat", "images" to images, "mainImage" to images.firstOrNull(),
            "auctionFee" to i.fee(), "auctionFeeIncVat" to i.fee() * 5 / 4, "reservationPriceReached" to i.resReached(),
            "attachments" to emptyList<Obj>(), "companyFinanceable" to i.vat, "privateFinanceable" to !i.vat,
            "bids" to i.bids.map { b -> mapOf("id" to b.id, "entered" to iso(b.time), "bid" to b.amount, "bidIncVat" to i.withVat(b.amount),
                "bidderNumber" to b.bidder, "autoBid" to b.auto, "negotiation" to false) },
            "currentBid" to (i.leading ?: 0), "bidStep" to i.bidStep, "nextBidStep" to i.minimumBid(), "amountOfBids" to i.bids.size,
            "ended" to i.ended(), "bankruptcy" to (i.src["bankruptcy"] == true), "url" to "$origin/$country/item/${i.id}",
            "productFieldsHighlighted" to fields, "productFieldGroups" to listOf(mapOf("name" to "Specifikation", "items" to fields)),
            "productFieldsFeatures" to emptyList<Obj>(), "productFieldsEquipment" to emptyList<Obj>(),
            "productFieldsCondition" to emptyList<Obj>(), "productFieldsConditionBasic" to emptyList<Obj>(),
        )
        result += location(i)
        // The item's own detail fields where the catalogue gives them: spec groups, features, equipment, condition,
        // loading help, recent changes; attachment files and a video (with an image as its thumbnail) under the origin.
        mapOf("fieldGroups" to "productFieldGroups", "features" to "productFieldsFeatures", "equipment" to "productFieldsEquipment",
            "condition" to "productFieldsCondition", "conditionBasic" to "productFieldsConditionBasic", "loadingHelp" to "loadingHelp",
            "loadingHelpText" to "loadingHelpText", "recentChanges" to "recentChanges").forEach { (key, field) -> i.src[key]?.let { result[field] = it } }
        result["attachments"] = i.src["attachments"].list().map { a -> a.obj().let { it + ("url" to "$origin/files/${i.id}/${it["name"]}.${it["extension"]}") } }
        i.src["video"]?.obj()?.let { v -> result["video"] = mapOf("url" to "$origin/videos/${v["file"]}", "thumbnail" to image(v.str("thumbnail")!!, 320)) }
        levels(i).forEachIndexed { n, c -> result["categoryLevel${n + 1}"] = c.int("id"); result["categoryNameLevel${n + 1}"] = c.str("name") }
        return result
    }

    /** The `products` query: text in name/description, categories (any level), counties or municipalities, ended/sold/price. */
    fun search(a: Obj): Obj {
        val text = a.str("text")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
        val cats = a["categories"].list().toSet()
        val countyIds = a["counties"].list().toSet()
        val municipalityIds = a["municipalities"].list().toSet()
        val hits = items.values.filter { i ->
            (a["bothEndedAndOngoing"] == true || i.ended() == (a["ended"] == true)) &&
                (text == null || text in i.name.lowercase() || text in i.description.lowercase()) &&
                (cats.isEmpty() || levels(i).any { it["id"] in cats }) &&
                (countyIds.isEmpty() && municipalityIds.isEmpty() || county(i)["id"] in countyIds || i.municipality in municipalityIds) &&
                (a["sold"] == null || i.sold() == a["sold"]) &&
                (a["reservationPriceReached"] == null || i.resReached() == a["reservationPriceReached"]) &&
                (a["highestCurrentPrice"] == null || (i.leading ?: 0) <= (a["highestCurrentPrice"] as Number).toLong()) &&
                (a["vendorId"] == null || 900 + i.id % 3 == a["vendorId"])
        }.let { hits ->
            when (a.str("sortBy")) {
                "latest" -> hits.sortedByDescending { it.id }
                "recentlyEnded" -> hits.sortedByDescending { it.end }
                "leastAmountOfBids" -> hits.sortedBy { it.bids.size }
                "highestAmountOfBids" -> hits.sortedByDescending { it.bids.size }
                "lowestPrice" -> hits.sortedBy { it.leading ?: it.startPrice }
                "highestPrice" -> hits.sortedByDescending { it.leading ?: it.startPrice }
                else -> hits.sortedBy { it.end } // shortestTimeLeft
            }
        }
        val size = (a["pageSize"] as Int?)?.takeIf { it > 0 } ?: hits.size.coerceAtLeast(1)
        val page = hits.drop((((a["page"] as Int?) ?: 1).coerceAtLeast(1) - 1) * size).take(size)
        return mapOf("pageCount" to (hits.size + size - 1) / size, "pageSize" to size, "pageItemCount" to page.size,
            "dateTime" to (a.str("firstPageDate") ?: iso(Instant.now())), "totalCount" to hits.size, "items" to page.map(::product))
    }

    /** The `categories` query: the tree flat, with each category's count of ongoing or closed items. */
    fun categories(closedAndSold: Boolean) = categories.values.map { c ->
        val id = c.int("id")
        val depth = generateSequence(c) { it["parent"]?.let { p -> categories[(p as Number).toInt()] } }.count() - 1
        mapOf("id" to id, "parentId" to c["parent"], "level" to depth, "name" to c["name"],
            "itemCount" to items.values.count { i -> i.ended() == closedAndSold && levels(i).any { it.int("id") == id } },
            "slug" to c.str("name")!!.lowercase().replace(Regex("[^a-z0-9]+"), "-"))
    }

    fun locations() = counties.map { c ->
        mapOf("id" to c["id"], "name" to c["name"], "neighbours" to c["neighbours"].list().map { mapOf("id" to it) }, "municipalities" to c["municipalities"])
    }

    // ---- bids ----

    /** The socket.io "update" payload (the app's socket/model/NotifierDto). */
    private fun notifier(i: Item, newBidder: Boolean) = mapOf(
        "id" to room(i), "reservePriceReached" to i.resReached(), "bidStep" to i.bidStep, "nextBid" to i.minimumBid(),
        "newBidder" to newBidder, "bidBox" to mapOf("bid" to (i.leading ?: 0)),
        "closeBox" to mapOf("auctionEndTime" to iso(i.end), "auctionEndTimeUnix" to i.end.epochSecond,
            "timeLeft" to maxOf(0, i.end.epochSecond - Instant.now().epochSecond).toString()),
        "biddingBox" to mapOf("bidder" to (i.leader ?: 0), "noBids" to i.bids.size, "bids" to i.bids.map { b ->
            mapOf("bidTime" to iso(b.time), "bidTimeUnix" to b.time.epochSecond, "user" to b.bidder, "bidSum" to b.amount,
                "bidSumIncVat" to i.withVat(b.amount), "autoBid" to b.auto, "negotiation" to false)
        }),
    )

    /**
     * A bid ("bid") and/or a max bid ("maxbid"). Below the minimum (leading bid + step, or the start
     * price) it is refused as bid_too_small. Max bids bid for their holder up to the max, one step at a time.
     */
    fun placeBid(a: Account, body: Obj): Obj {
        val i = item(body.intOrNull("products_id"))
        val bid = body.long("bid")
        val max = body.long("maxbid")
        if (i.ended()) throw ApiError(400, "auction_ended", "The auction has ended")
        if (!a.approvedAgreement) throw ApiError(403, "bidder_has_not_approved_agreement", "Accept the terms first")
        if (bid == null && max == null) throw ApiError(400, "bad_request", "bid or maxbid is required")
        val minimum = i.minimumBid()
        val offer = bid ?: minimum
        if (offer < minimum || (max ?: minimum) < minimum) throw ApiError(400, "bid_too_small", "The lowest allowed bid is $minimum")
        val me = i.bidderNumber(a)
        val before = i.leader
        fun add(bidder: Int, amount: Long, auto: Boolean) = i.bids.add(0, Bid(++bidIds, bidder, amount, Instant.now(), auto))
        if (max != null) i.maxBids[me] = max
        val myMax = maxOf(offer, max ?: 0)
        if (before == me) {
            if (bid != null) add(me, offer, false)
        } else {
            val otherMax = before?.let { i.maxBids[it] } ?: 0
            if (myMax > otherMax) {
                if (before != null && otherMax > i.leading!!) add(before, otherMax, true)
                add(me, maxOf(offer, minOf(myMax, otherMax + i.bidStep)), bid == null)
            } else {
                add(me, offer, bid == null)
                add(before!!, minOf(otherMax, myMax + i.bidStep), true)
            }
        }
        val prolonged = i.end.isBefore(Instant.now().plusSeconds(120))
        if (prolonged) i.end = Instant.now().plusSeconds(120)
        publish(room(i), notifier(i, i.leader != before))
        return mapOf("response" to mapOf(
            "bidderNumber" to me, "bidProlongedAuctionEnd" to prolonged, "overbid" to (i.leader != me), "leadingBid" to (i.leader == me),
            "umb" to i.maxBids[me], "leadingBidderNumber" to i.leader, "leadingBidSum" to i.leading, "bidStep" to i.bidStep,
            "nextBidStep" to i.minimumBid(), "endDate" to iso(i.end), "endDateUnix" to i.end.epochSecond, "resPriceReached" to i.resReached(),
        ))
    }

    fun clearMaxBid(a: Account, productId: Int?) { item(productId).let { it.maxBids.remove(it.bidders[a.id]) } }

    fun currentBid(a: Account, productId: Int): Obj {
        val i = item(productId)
        val me = i.bidders[a.id]
        return mapOf("bidderNumber" to me, "bid" to i.myBid(me), "maxBid" to i.maxBids[me], "maxbid" to i.maxBids[me])
    }

    private fun page(list: List<Obj>, limit: Int, offset: Int) =
        mapOf("totalCount" to list.size, "offset" to offset, "limit" to limit, "items" to list.drop(offset).take(limit))

    fun userBids(a: Account, limit: Int, offset: Int) = page(items.values.filter { a.id in it.bidders }.map { i ->
        val me = i.bidders.getValue(a.id)
        mapOf(
            "bidderNumber" to me, "favorite" to (i.id in a.favourites), "maxbid" to i.maxBids[me], "currentBid" to (i.myBid(me) ?: 0),
            "highestBidder" to (i.leader == me),
            "auction" to mapOf("endDate" to iso(i.end), "ended" to i.ended(), "leadingBid" to (i.leading ?: 0), "bidCount" to i.bids.size,
                "reservationPriceReached" to i.resReached(), "vatSetting" to if (i.vat) "vat" else "no_vat", "bidStep" to i.bidStep,
                "nextBidStep" to i.minimumBid(), "auctionFee" to i.fee(), "auctionFeeIncVat" to i.fee() * 5 / 4),
            "product" to mapOf("id" to i.id, "name" to i.name, "thumbnail" to image(i.images.first(), 320), "bankruptcy" to (i.src["bankruptcy"] == true),
                "category" to levels(i).last().let { mapOf("id" to it["id"], "name" to it["name"]) }, "location" to location(i)),
        )
    }, limit, offset)

    /** Records the address on the account; one without a local part and a domain is refused as the app expects. */
    fun subscribeNewsletter(a: Account, email: String?) {
        if (email == null || !email.trim().matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw ApiError(400, "invalid_email")
        a.newsletter = true
        a.newsletterEmail = email.trim()
    }

    // ---- favourites and saved searches ----

    fun setFavorite(a: Account, body: Obj) {
        val id = item(body.intOrNull("productId")).id
        if (body["favorite"] == true) {
            if (!a.favourites.add(id)) throw ApiError(409, "already_favorite")
        } else if (!a.favourites.remove(id)) throw ApiError(409, "already_not_favorite")
    }

    fun favorites(a: Account, limit: Int, offset: Int) = page(a.favourites.map(::item).map { i ->
        mapOf("id" to i.id, "name" to i.name, "thumbnail" to image(i.images.first(), 320), "bankruptcy" to (i.src["bankruptcy"] == true),
            "location" to location(i), "auction" to mapOf("auctionEnd" to iso(i.end),
                "timeLeftMs" to maxOf(0, i.end.toEpochMilli() - System.currentTimeMillis()), "leadingBid" to (i.leading ?: 0),
                "bidCount" to i.bids.size, "reservationPriceReached" to i.resReached()))
    }, limit, offset)

    private fun describe(s: Obj): String {
        val names = { key: String, of: (Int) -> Any? -> s[key].list().mapNotNull { of((it as Number).toInt()) }.joinToString(", ").ifEmpty { null } }
        return listOfNotNull(
            s.str("query")?.let { "\"$it\"" }, (s["category"] as Number?)?.let { categories[it.toInt()]?.get("name") },
            names("counties") { id -> counties.find { it["id"] == id }?.get("name") }, names("municipalities") { municipalities[it]?.first?.get("name") },
        ).joinToString(", ").ifEmpty { "Alla annonser" }
    }

    fun createSearch(a: Account, s: Obj) {
        val now = iso(Instant.now())
        a.searches += linkedMapOf("id" to ++searchIds, "entered" to now, "updated" to now, "registerId" to a.id,
            "title" to s.str("title").orEmpty(), "active" to (s["active"] != false), "filtersDescription" to describe(s),
            "category" to s["category"], "query" to s["query"], "counties" to s["counties"], "municipalities" to s["municipalities"],
            "neighbouringCounties" to (s["neighbouringCounties"] == true))
    }

    fun updateSearch(a: Account, id: Int, body: Obj) {
        val s = a.searches.find { it["id"] == id } ?: throw ApiError(404, "not_found", "No saved search $id")
        body.str("title")?.let { s["title"] = it }
        body["active"]?.let { s["active"] = it }
        s["updated"] = iso(Instant.now())
    }

    fun notifySearches(a: Account, body: Obj) {
        val on = (body["notify"] ?: body["active"]) == true
        a.searches.forEach { it["active"] = on }
    }

    fun deleteSearches(a: Account, ids: List<Any?>) { a.searches.removeAll { it["id"] in ids } }

    fun omitEndNotification(a: Account, body: Obj) { a.omittedEndNotifications += item(body.intOrNull("productId")).id }

    // The app's one sender of rest/feedback is its rating screen, which puts the rating (1-5) in
    // "productId" and the comment in "message"; the feedback is kept as sent.
    fun feedback(a: Account, body: Obj) { a.feedback += body }
}
