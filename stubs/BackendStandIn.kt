// A small in-memory stand-in for the app's REST backend (which can't be had here): an HTTP server on a
// loopback port serving every path the app calls from data in memory, used by the tests and the start
// command. It starts with the admin account only.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

class BackendStandIn(private val adminPhone: String, private val adminPassword: String) {
    private class Fail(val code: Int, message: String) : Exception(message)
    private class Call(val body: JSONObject, val query: Map<String, String>, val id: String, val user: JSONObject?) {
        val me get() = user!!
    }

    private val lock = Any()
    private var server: HttpServer? = null
    private var lastId = 0
    private val users = mutableListOf<JSONObject>()
    private val passwords = mutableMapOf<String, String>() // user id -> password
    private val tokens = mutableMapOf<String, String>() // token -> user id
    private val complaints = mutableListOf<JSONObject>()
    private val alerts = mutableListOf<JSONObject>()
    private val events = mutableListOf<JSONObject>()
    private val announcements = mutableListOf<JSONObject>()
    private val polls = mutableListOf<JSONObject>()

    init {
        addUser("Admin", adminPhone, "Colony Office", adminPassword, "admin")
    }

    /** Starts serving on 127.0.0.1 ([port] 0 = a free port) and returns the bound port. */
    fun start(port: Int = 0): Int = synchronized(lock) {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        s.address.port
    }

    fun stop() = synchronized(lock) {
        server?.stop(0)
        server = null
    }

    // Each route: "METHOD path after /api/" with * for an id.
    private val routes: List<Pair<String, (Call) -> Pair<Int, JSONObject>>> = listOf(
        "POST auth/signup" to { c ->
            val f = listOf("name", "phoneno", "address", "password").map { c.body.optString(it) }
            if (f.any { it.isBlank() }) throw Fail(400, "All fields are required")
            if (users.any { it.getString("phoneno") == f[1] }) throw Fail(409, "Phone number already registered")
            created("message" to "Account created", "user" to addUser(f[0], f[1], f[2], f[3], "user"))
        },
        "POST auth/login" to { c ->
            val phone = c.body.optString("phoneno")
            val password = c.body.optString("password")
            if (phone.isBlank() || password.isBlank()) throw Fail(400, "Phone number and password are required")
            val user = users.firstOrNull { it.getString("phoneno") == phone && passwords[it.getString("id")] == password }
                ?: throw Fail(401, "Invalid phone number or password")
            val token = UUID.randomUUID().toString()
            tokens[token] = user.getString("id")
            ok("token" to token, "user" to user)
        },

        "POST complaints" to { c ->
            val b = c.body
            if (b.optString("description").isBlank()) throw Fail(400, "Description is required")
            val item = record(
                "name" to b.optString("name").ifBlank { c.me.getString("name") },
                "phoneno" to b.optString("phoneno").ifBlank { c.me.getString("phoneno") },
                "description" to b.optString("description"), "category" to b.optString("category").ifBlank { "general" },
                "priority" to b.optString("priority").ifBlank { "medium" }, "status" to "pending",
                "date" to LocalDate.now().toString(), "resolvedAt" to null, "adminNotes" to null, "userId" to c.me.getString("id")
            )
            complaints.add(0, item)
            created("message" to "Suggestion submitted", "complaint" to item)
        },
        "GET complaints/getAll" to { _ -> list("complaints", complaints) },
        "GET admin/complaints" to { c ->
            val status = c.query["status"].orEmpty()
            list("complaints", complaints.filter { status.isBlank() || status == "all" || it.getString("status") == status })
        },
        "PATCH admin/complaints/*/status" to { c ->
            val item = complaints.byId(c.id, "Suggestion")
            val status = c.body.optString("status")
            if (status !in listOf("pending", "in-progress", "resolved", "rejected")) throw Fail(400, "Invalid status")
            item.put("status", status).put("resolvedAt", if (status == "resolved" || status == "rejected") now() else JSONObject.NULL)
            if (c.body.has("adminNotes")) item.put("adminNotes", c.body.get("adminNotes"))
            ok("message" to "Status updated", "complaint" to item)
        },
        "DELETE admin/complaints/*" to { c -> delete(complaints, c.id, "Suggestion") },

        "GET alerts" to { _ ->
            list("alerts", alerts.filter { it.getBoolean("isActive") && !isPast(it.getString("expiryDate")) }.map(::alertOut))
        },
        "GET admin/alerts" to { _ -> list("alerts", alerts.map(::alertOut)) },
        "POST admin/alerts" to { c ->
            val b = c.body
            if (b.optString("title").isBlank() || b.optString("message").isBlank()) throw Fail(400, "Title and message are required")
            val alert = record(
                "title" to b.optString("title"), "message" to b.optString("message"),
                "priority" to b.optString("priority").takeIf { it in listOf("low", "medium", "high") }.orEmpty().ifEmpty { "medium" },
                "createdBy" to c.me.getString("name"), "isActive" to true, "expiryDate" to b.optString("expiryDate")
            )
            alerts.add(0, alert)
            created("message" to "Alert created", "alert" to alertOut(alert))
        },
        "PUT admin/alerts/*" to { c ->
            val alert = alerts.byId(c.id, "Alert")
            update(alert, c.body, "title", "message", "priority", "expiryDate", "isActive")
            ok("message" to "Alert updated", "alert" to alertOut(alert))
        },
        "DELETE admin/alerts/*" to { c -> delete(alerts, c.id, "Alert") },

        "GET events" to { _ -> list("events", events.filter { it.getBoolean("isActive") }.sortedBy { it.getString("date") }) },
        "GET admin/events" to { _ -> list("events", events.sortedBy { it.getString("date") }) },
        "POST admin/events" to { c ->
            val b = c.body
            if (b.optString("title").isBlank() || b.optString("date").isBlank()) throw Fail(400, "Title and date are required")
            val event = record(
                *listOf("title", "description", "date", "time", "location").map { it to b.optString(it) }.toTypedArray(),
                "category" to b.optString("category").ifBlank { "general" },
                "organizer" to c.me.getString("name"), "createdBy" to c.me.getString("name"), "isActive" to true
            )
            events.add(0, event)
            created("message" to "Event created", "event" to event)
        },
        "PUT admin/events/*" to { c ->
            val event = events.byId(c.id, "Event")
            update(event, c.body, "title", "description", "date", "time", "location", "category", "isActive")
            if (event.optString("category").isBlank()) event.put("category", "general")
            ok("message" to "Event updated", "event" to event)
        },

        "GET announcements" to { _ -> list("announcements", announcements.map(::announcementOut)) },
        "GET admin/announcements" to { _ -> list("announcements", announcements.map(::announcementOut)) },
        "POST admin/announcements" to { c ->
            val b = c.body
            if (b.optString("title").isBlank() || b.optString("details").isBlank()) throw Fail(400, "Title and details are required")
            val item = record(
                "title" to b.optString("title"), "date" to b.optString("date").ifBlank { LocalDate.now().toString() },
                "details" to b.optString("details"), "category" to b.optString("category").ifBlank { "general" },
                "priority" to b.optString("priority").ifBlank { "medium" }, "createdBy" to c.me.getString("name"), "isActive" to true
            )
            announcements.add(0, item)
            created("message" to "Announcement created", "announcement" to announcementOut(item))
        },

        "POST admin/polls" to { c ->
            val b = c.body
            val texts = b.optJSONArray("options")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty().filter { it.isNotBlank() }
            if (b.optString("question").isBlank() || texts.size < 2) throw Fail(400, "Question and at least two options are required")
            val poll = record(
                "question" to b.optString("question"),
                "options" to JSONArray(texts.mapIndexed { i, t -> json("optionId" to "${i + 1}", "text" to t, "votes" to 0, "voters" to JSONArray()) }),
                "status" to "active", "createdBy" to c.me.getString("name"), "category" to b.optString("category").ifBlank { "general" },
                "expiryDate" to LocalDate.now().plusDays(b.optInt("expiryDays", 7).toLong()).toString(), "closedAt" to null
            )
            polls.add(0, poll)
            created("message" to "Poll created", "poll" to adminPoll(poll))
        },
        "GET admin/polls" to { _ -> list("polls", polls.map(::adminPoll)) },
        "PUT admin/polls/*/status" to { c ->
            val poll = polls.byId(c.id, "Poll")
            val status = c.body.optString("status")
            if (status != "active" && status != "closed") throw Fail(400, "Invalid status")
            poll.put("status", status).put("closedAt", if (status == "closed") now() else JSONObject.NULL)
            ok("message" to "Poll updated", "poll" to adminPoll(poll))
        },
        "DELETE admin/polls/*" to { c -> delete(polls, c.id, "Poll") },
        "GET polls/active" to { c -> list("polls", polls.filter(::isOpen).map { activePoll(it, c.me) }) },
        "GET polls/completed" to { _ -> list("polls", polls.filterNot(::isOpen).map(::completedPoll)) },
        "POST polls/*/vote" to { c ->
            val poll = polls.byId(c.id, "Poll")
            val userId = c.me.getString("id")
            if (!isOpen(poll)) throw Fail(400, "Poll is closed")
            if (options(poll).any { voters(it).contains(userId) }) throw Fail(400, "You have already voted")
            val option = options(poll).firstOrNull { it.getString("optionId") == c.body.optString("optionId") }
                ?: throw Fail(400, "Invalid option")
            option.put("votes", option.getInt("votes") + 1).getJSONArray("voters").put(userId)
            ok("message" to "Vote recorded", "poll" to activePoll(poll, c.me))
        },

        "GET admin/users" to { _ -> list("users", users) },
        "PATCH admin/users/*/role" to { c ->
            val user = users.byId(c.id, "User")
            val role = c.body.optString("role")
            if (role != "admin" && role != "user") throw Fail(400, "Invalid role")
            ok("message" to "Role updated", "user" to user.put("role", role))
        },
        "PATCH admin/users/*/password" to { c ->
            users.byId(c.id, "User")
            val password = c.body.optString("password")
            if (password.isBlank()) throw Fail(400, "Password is required")
            passwords[c.id] = password
            ok("message" to "Password updated")
        },
        "DELETE admin/users/*" to { c ->
            passwords.remove(c.id)
            tokens.values.removeAll { it == c.id }
            delete(users, c.id, "User")
        },
    )

    private fun handle(ex: HttpExchange) {
        val (code, answer) = try {
            synchronized(lock) { answer(ex) }
        } catch (f: Fail) {
            f.code to fail(f.message)
        } catch (e: Exception) {
            400 to fail("Invalid request")
        }
        val bytes = answer.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun answer(ex: HttpExchange): Pair<Int, JSONObject> {
        val seg = ex.requestURI.path.split('/').filter { it.isNotEmpty() }
        val path = seg.drop(1)
        val (route, id) = routes.firstNotNullOfOrNull { (pattern, route) ->
            val parts = pattern.split(' ', '/')
            val found = seg.firstOrNull() == "api" && parts[0] == ex.requestMethod && parts.size - 1 == path.size &&
                parts.drop(1).zip(path).all { (p, s) -> p == "*" || p == s }
            if (found) route to path.getOrElse(parts.indexOf("*") - 1) { "" } else null
        } ?: throw Fail(404, "Not found")
        val text = ex.requestBody.readBytes().decodeToString()
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        var user: JSONObject? = null
        if (path[0] != "auth") {
            val token = ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ").trim()
            user = tokens[token]?.let { id -> users.firstOrNull { it.getString("id") == id } } ?: throw Fail(401, "Unauthorized")
            if (path[0] == "admin" && user.getString("role") != "admin") throw Fail(403, "Admin access required")
        }
        return route(Call(if (text.isBlank()) JSONObject() else JSONObject(text), query, id, user))
    }

    private fun addUser(name: String, phone: String, address: String, password: String, role: String): JSONObject {
        val user = record("name" to name, "phoneno" to phone, "address" to address, "role" to role, "isActive" to true)
        passwords[user.getString("id")] = password
        users.add(0, user)
        return user
    }

    private fun alertOut(alert: JSONObject): JSONObject {
        val minutes = Duration.between(Instant.parse(alert.getString("createdAt")), Instant.now()).toMinutes()
        val ago = when {
            minutes < 1 -> "Just now"
            minutes < 60 -> "$minutes min ago"
            minutes < 24 * 60 -> "${minutes / 60} hours ago"
            else -> "${minutes / (24 * 60)} days ago"
        }
        return JSONObject(alert.toString()).put("timeAgo", ago)
    }

    private fun announcementOut(item: JSONObject): JSONObject {
        val done = isPast(item.getString("date"))
        return JSONObject(item.toString()).put("status", if (done) "completed" else "upcoming").put("isCompleted", done)
    }

    private fun options(poll: JSONObject) = poll.getJSONArray("options").let { a -> (0 until a.length()).map(a::getJSONObject) }
    private fun voters(option: JSONObject) = option.getJSONArray("voters").let { a -> (0 until a.length()).map(a::getString) }
    private fun totalVotes(poll: JSONObject) = options(poll).sumOf { it.getInt("votes") }
    private fun isOpen(poll: JSONObject) = poll.getString("status") == "active" && !isPast(poll.getString("expiryDate"))
    private fun percentage(votes: Int, total: Int) = if (total == 0) 0 else Math.round(votes * 100.0 / total).toInt()

    private fun adminPoll(poll: JSONObject) = JSONObject(
        poll, arrayOf("id", "question", "options", "status", "createdBy", "createdAt", "expiryDate", "category")
    ).put("totalVotes", totalVotes(poll))

    private fun activePoll(poll: JSONObject, me: JSONObject) = adminPoll(poll)
        .put("options", JSONArray(options(poll).map { JSONObject(it, arrayOf("optionId", "text", "votes")) }))
        .put("hasVoted", options(poll).any { voters(it).contains(me.getString("id")) })
        .put("formattedExpiryDate", "Ends ${poll.getString("expiryDate")}")

    private fun completedPoll(poll: JSONObject): JSONObject {
        val total = totalVotes(poll)
        val best = options(poll).maxByOrNull { it.getInt("votes") }!!
        val expiredAt = LocalDate.parse(poll.getString("expiryDate")).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()
        return json(
            "id" to poll.getString("id"), "question" to poll.getString("question"),
            "options" to JSONArray(options(poll).map {
                json("text" to it.getString("text"), "votes" to it.getInt("votes"), "percentage" to percentage(it.getInt("votes"), total))
            }),
            "totalVotes" to total, "result" to if (total == 0) "No votes" else best.getString("text"),
            "resultPercentage" to percentage(best.getInt("votes"), total), "status" to "closed",
            "createdBy" to poll.getString("createdBy"),
            "completedAt" to if (poll.isNull("closedAt")) expiredAt.toString() else poll.getString("closedAt")
        )
    }

    private fun isPast(date: String) = runCatching { LocalDate.parse(date).isBefore(LocalDate.now()) }.getOrDefault(false)
    private fun now() = Instant.now().toString()
    private fun record(vararg pairs: Pair<String, Any?>) = json("id" to (++lastId).toString(), *pairs, "createdAt" to now())
    private fun json(vararg pairs: Pair<String, Any?>) = JSONObject().apply { pairs.forEach { (k, v) -> put(k, v ?: JSONObject.NULL) } }
    private fun fail(message: String?) = json("success" to false, "message" to message)
    private fun ok(vararg pairs: Pair<String, Any?>) = 200 to json("success" to true, *pairs)
    private fun created(vararg pairs: Pair<String, Any?>) = 201 to json("success" to true, *pairs)
    private fun list(name: String, items: List<JSONObject>) = ok(name to JSONArray(items), "total" to items.size)
    private fun update(item: JSONObject, body: JSONObject, vararg keys: String) = keys.filter(body::has).forEach { item.put(it, body.get(it)) }

    private fun MutableList<JSONObject>.byId(id: String, what: String) =
        firstOrNull { it.getString("id") == id } ?: throw Fail(404, "$what not found")

    private fun delete(items: MutableList<JSONObject>, id: String, what: String): Pair<Int, JSONObject> {
        items.remove(items.byId(id, what))
        return ok("message" to "$what deleted")
    }
}
