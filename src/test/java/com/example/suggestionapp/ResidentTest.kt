package com.example.suggestionapp

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.suggestionapp.network.HttpHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** The resident's screens: log in, sign up, home, new suggestion and the suggestions list. */
@Config(qualifiers = "w400dp-h1600dp") // tall enough that the home and form items are all composed
class ResidentTest : AppTest() {
    private val prefs get() = rule.activity.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextInput(text)

    private fun waitCard(title: String, count: Int) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(title) and hasText("$count")).fetchSemanticsNodes().isNotEmpty()
    }

    private fun notifications(title: String) = Shadows.shadowOf(rule.activity.getSystemService(NotificationManager::class.java))
        .allNotifications.count { it.extras.getString(Notification.EXTRA_TITLE).orEmpty().contains(title) }

    private fun residentAtHome() {
        signUpResident("Asha", "9000000002")
        logIn("9000000002", "secret1")
        waitFor("Welcome back,")
    }

    @Test
    fun loginShowsErrorsAndSendsAdminsToTheDashboard() {
        click("Login")
        waitFor("Please enter phone number and password")
        logIn(ADMIN_PHONE, "wrong")
        waitFor("Invalid phone number or password")
        rule.onNodeWithText("Password").performTextClearance()
        type("Password", ADMIN_PASSWORD)
        click("Login")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Login").fetchSemanticsNodes().isEmpty() }
        assertEquals("admin", prefs.getString("role", null))
        rule.onAllNodesWithText("Welcome back,").assertCountEquals(0)
    }

    @Test
    fun signUpRefusesATakenPhoneThenCreatesTheAccount() {
        click("Don't have an account? Sign Up")
        click("Sign Up")
        waitFor("All fields are required")
        listOf("Full Name" to "Ravi", "Phone Number" to ADMIN_PHONE, "Address" to "House 9", "Password" to "pw1").forEach { (l, v) -> type(l, v) }
        click("Sign Up")
        waitFor("Phone number already registered")
        rule.onNodeWithText("Phone Number").performTextClearance()
        type("Phone Number", "9000000005")
        click("Sign Up")
        waitFor("Login")
        logIn("9000000005", "pw1")
        waitFor("Ravi")
        assertEquals("user", prefs.getString("role", null))
        assertEquals(1, notifications("New User Signup"))
    }

    @Test
    fun homeShowsTheCountsAndRecentItemsAndLogsOut() {
        val admin = tokenFor(ADMIN_PHONE, ADMIN_PASSWORD)
        fun seed(path: String, n: Int, body: (Int) -> JSONObject) =
            repeat(n) { HttpHelper.postWithAuth("http://host/api/admin/$path", body(it + 1), admin) }
        seed("alerts", 4) { JSONObject().put("title", "Water cut $it").put("message", "No water").put("expiryDate", "") }
        seed("announcements", 2) { JSONObject().put("title", "Meeting $it").put("details", "Hall").put("date", "2099-01-0$it") }
        seed("events", 1) { JSONObject().put("title", "Fair").put("date", "2099-02-01") }
        seed("polls", 3) { JSONObject().put("question", "Q$it").put("options", JSONArray().put("Yes").put("No")) }
        residentAtHome()
        waitFor("Water cut 4")
        waitFor("Meeting 1")
        listOf("Alerts" to 4, "Polls" to 3, "Announcements" to 2, "Events" to 1, "Suggestions" to 0).forEach { (t, n) -> waitCard(t, n) }
        rule.onAllNodesWithText("Water cut", substring = true).assertCountEquals(3)
        rule.onAllNodes(hasClickAction())[1].performClick()
        rule.onAllNodesWithText("Logout").filterToOne(hasClickAction()).performClick()
        waitFor("Login")
        assertNull(prefs.getString("token", null))
    }

    @Test
    fun newSuggestionsAreListedAndCounted() {
        residentAtHome()
        click("Suggest")
        waitFor("9000000002")
        click("Submit Suggestion")
        waitFor("Details are required")
        for (text in listOf("Fix the gate", "Plant trees")) {
            type("Your Suggestion", text)
            click("Submit Suggestion")
            waitFor("Submit Suggestion") // the spinner is gone: sent, and the field cleared
            rule.onAllNodesWithText(text).assertCountEquals(0)
        }
        assertEquals(2, notifications("New Suggestion"))
        click("List")
        waitFor("Plant trees")
        rule.onNodeWithText("Fix the gate").assertExists()
        rule.onAllNodesWithText("pending").assertCountEquals(2)
        click("Home")
        waitCard("Suggestions", 2)
    }

    @Test
    fun refusedRequestsShowTheServerMessage() {
        residentAtHome()
        HttpHelper.deleteWithAuth("http://host/api/admin/users/${prefs.getString("userId", null)}", tokenFor(ADMIN_PHONE, ADMIN_PASSWORD))
        click("Suggest")
        waitFor("9000000002")
        type("Your Suggestion", "Fix the gate")
        click("Submit Suggestion")
        waitFor("Unauthorized")
        click("List")
        waitFor("Unauthorized")
    }
}
