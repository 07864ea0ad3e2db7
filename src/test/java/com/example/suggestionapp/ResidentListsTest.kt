/*
 * Tests the resident's Alerts, Events, Announcements and Polls screens end to end. Each test seeds
 * data with admin API calls through HttpHelper, signs a resident up, logs in through the UI, opens
 * a home card and waits for the texts it expects. Voting, closing a poll and deleting an account
 * are done by direct API calls, so the screen only has to show the outcome. The admin token is
 * fetched on first use, once per test instance.
 */
package com.example.suggestionapp

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.suggestionapp.network.HttpHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException

class ResidentListsTest : AppTest() {
    private val admin by lazy { tokenFor(ADMIN_PHONE, ADMIN_PASSWORD) }

    /**
     * Parses the reply text that HttpHelper returns. A refused call is expected to throw an
     * IOException that carries the server message, as voteShowsCountsAndOnlyOnce asserts.
     */
    private fun seed(path: String, body: JSONObject): JSONObject =
        JSONObject(HttpHelper.postWithAuth("https://x/api/admin/$path", body, admin))

    /** Creates a poll; returns its id and its option ids. */
    private fun poll(vararg options: String): Pair<String, List<String>> {
        val p = seed("polls", JSONObject().put("question", "Gate colour?").put("options", JSONArray(options.toList())).put("expiryDays", 7))
            .getJSONObject("poll")
        val o = p.getJSONArray("options")
        // Option ids come back in the server's order, and callers pick them by index, for example
        // options[1] for Blue in poll("Green", "Blue").
        return p.getString("id") to List(o.length()) { o.getJSONObject(it).getString("optionId") }
    }

    private fun vote(poll: String, option: String, token: String) =
        HttpHelper.postWithAuth("https://x/api/polls/$poll/vote", JSONObject().put("optionId", option), token)

    private fun close(poll: String) =
        HttpHelper.putWithAuth("https://x/api/admin/polls/$poll/status", JSONObject().put("status", "closed"), admin)

    /** Signs a resident up, logs in through the UI and opens [card] from the home screen. */
    private fun open(card: String) {
        signUpResident("Rita", RESIDENT)
        logIn(RESIDENT, "secret1")
        waitFor(card)
        rule.onAllNodesWithText(card).onFirst().performClick()
    }

    private fun shown(vararg texts: String) = texts.forEach { waitFor(it) }

    @Test
    fun alertsShowWithPriority() {
        seed("alerts", JSONObject().put("title", "Water cut").put("message", "No water 10-12").put("priority", "high").put("expiryDate", ""))
        open("Alerts")
        // The alert must show a relative time with its author, and its priority in upper case.
        shown("Just now · Admin", "Water cut", "No water 10-12", "HIGH")
    }

    @Test
    fun eventsShow() {
        seed("events", JSONObject().put("title", "Holi party").put("description", "Colours").put("date", "2030-03-01")
            .put("time", "18:00").put("location", "Club house").put("category", "celebration"))
        open("Events")
        shown("Organized by Admin", "Holi party", "2030-03-01  18:00", "Club house", "CELEBRATION")
    }

    @Test
    fun announcementsShowPriorityAndCompletion() {
        // One announcement is dated in the past and one in the future, so both the Completed and
        // the Upcoming labels must appear.
        seed("announcements", JSONObject().put("title", "Old notice").put("date", "2020-01-01").put("details", "Past").put("priority", "high"))
        seed("announcements", JSONObject().put("title", "New notice").put("date", "2030-01-01").put("details", "Future").put("priority", "low"))
        open("Announcements")
        shown("Completed", "Upcoming", "HIGH", "LOW", "Old notice", "New notice")
    }

    @Test
    fun voteShowsCountsAndOnlyOnce() {
        val (id, options) = poll("Green", "Blue")
        signUpResident("Sam", "9000000003")
        // Sam votes Blue through the API and Rita then taps Green, which gives one vote each and
        // two in total.
        vote(id, options[1], tokenFor("9000000003", "secret1"))
        open("Polls")
        waitFor("Green")
        rule.onNodeWithText("Green").performClick()
        shown("Green: 1 vote", "Blue: 1 vote", "You voted · 2 votes in total")
        // After voting, the options show only as counts, so no node reads exactly Blue.
        assertEquals(0, rule.onAllNodesWithText("Blue").fetchSemanticsNodes().size)
        // A second vote must be refused, with the server message carried by the IOException.
        val again = assertThrows(IOException::class.java) { vote(id, options[1], tokenFor(RESIDENT, "secret1")) }
        assertEquals("You have already voted", again.message)
    }

    @Test
    fun closedPollShowsResults() {
        val (id, options) = poll("Green", "Blue", "Red")
        // Green gets two votes and Blue one. Since 2 of 3 is 66.7%, it is shown rounded as 67%,
        // and 1 of 3 is shown as 33%.
        listOf("9000000003" to 0, "9000000004" to 0, "9000000005" to 1).forEach { (phone, option) ->
            signUpResident("Voter", phone)
            vote(id, options[option], tokenFor(phone, "secret1"))
        }
        close(id)
        open("Polls")
        shown("Result: Green (67%)", "Green: 2 votes (67%)", "Blue: 1 vote (33%)", "Red: 0 votes (0%)", "3 votes in total")
    }

    @Test
    fun refusedVoteShowsServerMessage() {
        val (id, _) = poll("Green", "Blue")
        open("Polls")
        waitFor("Green")
        // The poll is closed only after the screen has listed it, so the tap still reaches the
        // server and its refusal must be shown.
        close(id)
        rule.onNodeWithText("Green").performClick()
        shown("Poll is closed")
    }

    @Test
    fun loadErrorShowsServerMessage() {
        open("Events")
        // Nothing was seeded, so the empty-state text shows that the screen loaded while the
        // account still existed.
        shown("No upcoming events")
        val users = JSONObject(HttpHelper.getWithAuth("https://x/api/admin/users", admin)).getJSONArray("users")
        val rita = List(users.length()) { users.getJSONObject(it) }.first { it.getString("phoneno") == RESIDENT }
        // Rita's account, found by phone number in the admin list, is deleted, so her token fails
        // and the next load must show Unauthorized.
        HttpHelper.deleteWithAuth("https://x/api/admin/users/${rita.getString("id")}", admin)
        rule.onAllNodesWithText("Alerts").onFirst().performClick()
        shown("Unauthorized")
    }

    private companion object {
        const val RESIDENT = "9000000002"
    }
}
