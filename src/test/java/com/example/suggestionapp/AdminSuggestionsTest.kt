/*
 * UI tests for the admin suggestion list and the dashboard counts. seed creates two residents and
 * three complaints, all posted with the first resident's token. residentSees reads that resident's
 * complaints back, keyed by description, so a test can check the server's state apart from the
 * screen. until polls a check for up to ten seconds and treats any exception as not yet true, so
 * checks can run while data is still loading.
 */
package com.example.suggestionapp

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.suggestionapp.network.HttpHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdminSuggestionsTest : AppTest() {
    /**
     * Set only by seed; residentSees and id fail if they are called before it.
     */
    private lateinit var resident: String
    private val admin by lazy { tokenFor(ADMIN_PHONE, ADMIN_PASSWORD) }

    private fun seed() {
        signUpResident("Ravi", "9000000002")
        signUpResident("Meena", "9000000003")
        resident = tokenFor("9000000002", "secret1")
        // The name field carries the author name that the admin search matches, even though all
        // three complaints are posted with the same token.
        listOf("Fix the water leak" to "Ravi", "More street lights" to "Ravi", "Clean the park" to "Meena").forEach { (text, name) ->
            HttpHelper.postWithAuth("https://x/api/complaints", JSONObject().put("name", name).put("description", text), resident)
        }
    }

    /** What the resident sees: description to complaint. */
    private fun residentSees() = JSONObject(HttpHelper.getWithAuth("https://x/api/complaints/getAll", resident))
        .getJSONArray("complaints").let { a -> List(a.length()) { a.getJSONObject(it) } }.associateBy { it.getString("description") }

    /**
     * waitForIdle lets pending recomposition finish before each check; runCatching turns a missing
     * key or absent node into false instead of a test failure.
     */
    private fun until(check: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); runCatching(check).getOrDefault(false) }
    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Targets the only node with a set-text action, the search field; a second text field on
     * screen would make onNode fail.
     */
    private fun search(text: String) = rule.onNode(hasSetTextAction()).performTextReplacement(text)
    private fun id(description: String) = residentSees().getValue(description).getString("id")

    private fun openSuggestions() {
        seed()
        logIn(ADMIN_PHONE, ADMIN_PASSWORD)
        waitFor("Admin Dashboard")
        rule.onNodeWithText("Suggestions").performScrollTo().performClick()
        waitFor("Clean the park")
    }

    @Test
    fun dashboardCountsMatchTheStandIn() {
        seed()
        HttpHelper.patchWithAuth("https://x/api/admin/complaints/${id("Clean the park")}/status", JSONObject().put("status", "resolved"), admin)
        fun post(path: String, json: JSONObject) = JSONObject(HttpHelper.postWithAuth("https://x/api/admin/$path", json, admin))
        val alert = post("alerts", JSONObject().put("title", "Water cut").put("message", "Today").put("expiryDate", ""))
        post("alerts", JSONObject().put("title", "Power cut").put("message", "Today").put("expiryDate", ""))
        HttpHelper.putWithAuth("https://x/api/admin/alerts/${alert.getJSONObject("alert").getString("id")}", JSONObject().put("isActive", false), admin)
        val poll = post("polls", JSONObject().put("question", "Gym?").put("options", JSONArray(listOf("Yes", "No"))))
        post("polls", JSONObject().put("question", "Pool?").put("options", JSONArray(listOf("Yes", "No"))))
        HttpHelper.putWithAuth("https://x/api/admin/polls/${poll.getJSONObject("poll").getString("id")}/status", JSONObject().put("status", "closed"), admin)
        // it runs from 0 to 3, giving dates 2030-01-01 to 2030-01-04.
        repeat(4) { post("events", JSONObject().put("title", "Meet $it").put("date", "2030-01-0${it + 1}")) }

        logIn(ADMIN_PHONE, ADMIN_PASSWORD)
        waitFor("Admin Dashboard")
        // Expected counts: 3 users (the admin and two residents); 2 of 3 complaints pending and 1
        // resolved; 2 alerts with 1 switched off; 2 polls with 1 closed; 4 events. Each card
        // merges its title and number, so exactly one node must hold both texts.
        listOf("Total Users" to 3, "Active Alerts" to 1, "Pending Suggestions" to 2, "Resolved Suggestions" to 1,
            "Active Polls" to 1, "Total Events" to 4).forEach { (title, n) ->
            until { rule.onAllNodes(hasText(title) and hasText("$n")).fetchSemanticsNodes().size == 1 }
        }
    }

    @Test
    fun adminFiltersResolvesRejectsAndDeletes() {
        openSuggestions()
        // Searching by author name must leave only Meena's entry, so the search matches the name
        // field as well as the description.
        search("Meena")
        until { !shown("Fix the water leak") && shown("Clean the park") }
        search("leak")
        until { !shown("Clean the park") }
        rule.onNodeWithContentDescription("Resolve").performClick()
        // The icon opens a dialog whose confirm button has the same text, and that button is
        // tapped here.
        rule.onNodeWithText("Resolve").performClick()
        until { residentSees().getValue("Fix the water leak").getString("status") == "resolved" }

        search("")
        // With the search cleared, the Pending filter must hide the now resolved entry and keep
        // the two that are still pending.
        rule.onNodeWithText("Pending").performClick()
        until { !shown("Fix the water leak") && shown("Clean the park") && shown("More street lights") }

        search("park")
        until { !shown("More street lights") }
        rule.onNodeWithContentDescription("Change status").performClick()
        rule.onNodeWithText("rejected").performClick()
        rule.onNodeWithText("Admin Notes").performTextInput("Not in budget")
        rule.onNodeWithText("Save").performClick()
        // The notes must reach the server together with the new status; after that the entry must
        // drop out of the Pending filter.
        until { residentSees().getValue("Clean the park").optString("adminNotes") == "Not in budget" }
        assertEquals("rejected", residentSees().getValue("Clean the park").getString("status"))
        until { !shown("Clean the park") }

        search("lights")
        rule.onNodeWithContentDescription("Delete").performClick()
        rule.onNodeWithText("Delete").performClick()
        // Only the deleted description disappears from the resident's view; the resolved and
        // rejected entries remain.
        until { residentSees().keys == setOf("Fix the water leak", "Clean the park") }

        val nm = rule.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // "android.text" is the key of Notification.EXTRA_TEXT. The collected texts are passed as
        // the assertion message, so a failure shows what was posted.
        val texts = shadowOf(nm).allNotifications.map { it.extras.getCharSequence("android.text").toString() }
        // A resolved complaint is reported to the resident as approved, and a rejected one as
        // needing revision, with the admin notes given as the reason.
        assertTrue(texts.toString(), texts.any { "'Fix the water leak' has been approved" in it })
        assertTrue(texts.toString(), texts.any { "'Clean the park' needs revision. Reason: Not in budget" in it })
    }

    @Test
    fun refusedChangeShowsTheServersMessage() {
        openSuggestions()
        search("leak")
        until { !shown("Clean the park") }
        // Deleting outside the UI leaves the entry on screen, so the Reject confirmation goes to a
        // complaint the server no longer has.
        HttpHelper.deleteWithAuth("https://x/api/admin/complaints/${id("Fix the water leak")}", admin)
        rule.onNodeWithContentDescription("Reject").performClick()
        rule.onNodeWithText("Reject").performClick()
        waitFor("Suggestion not found")
    }
}
