/*
 * UI tests that log in as the admin and create, edit, close or delete alerts, events,
 * announcements and polls through the management screens. After each step they check the outcome
 * in two places: in the admin list on screen, and in what a resident account gets back from a
 * direct HttpHelper call. Posted notifications are read from Robolectric's shadow
 * NotificationManager. The last test removes an item directly before deleting it in the UI, to
 * check that the server's refusal message is shown.
 */
package com.example.suggestionapp

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows

class AdminContentTest : AppTest() {
    /** Logs in as the admin and opens the dashboard's [link]. */
    private fun open(link: String) {
        logIn(ADMIN_PHONE, ADMIN_PASSWORD)
        waitFor(link)
        // performScrollTo is needed because the link can sit below the visible part of the
        // dashboard. Waiting for "Manage <link>" makes the next tap land on the new screen.
        rule.onNodeWithText(link).performScrollTo().performClick()
        waitFor("Manage $link")
    }

    /**
     * onNodeWithText needs exactly one matching node, so a text shown twice makes this fail. Icons
     * are tapped by content description instead, which is why tapIcon("Create") and tap("Create")
     * reach different nodes.
     */
    private fun tap(text: String) = rule.onNodeWithText(text).performClick()

    private fun tapIcon(description: String) = rule.onNodeWithContentDescription(description).performClick()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextInput(text)

    /** Waits for the server's [message], then for [shown] in the list. */
    private fun done(message: String, shown: String) {
        waitFor(message)
        waitFor(shown)
    }

    /**
     * Waits up to ten seconds until no node shows the text, and fails the test if it is still
     * there.
     */
    private fun gone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** What a resident gets from [path]. */
    private fun resident(path: String): String {
        // Any failure from sign-up is ignored, so the helper can be called more than once in a
        // test; the login below uses the default password of signUpResident.
        runCatching { signUpResident("Rita", "9000000002") }
        return HttpHelper.getWithAuth("http://host/api/$path", tokenFor("9000000002", "secret1"))
    }

    /**
     * Reads the title extra of every notification the shadow manager holds; a missing title
     * becomes the string "null".
     */
    private fun notificationTitles() =
        Shadows.shadowOf(rule.activity.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }

    @Test
    fun alertIsCreatedNotifiedEditedAndDeleted() {
        open("Alerts")
        tapIcon("Create")
        type("Title", "Water cut")
        // Create stays disabled while only the title is filled, and is enabled once the message is
        // typed.
        rule.onNodeWithText("Create").assertIsNotEnabled()
        type("Message", "No water 10 to 12")
        tap("Create")
        done("Alert created", "Water cut")
        assertTrue(resident("alerts").contains("Water cut"))
        assertTrue("⚠️ Water cut" in notificationTitles())
        tapIcon("Edit")
        rule.onNodeWithText("Title").performTextReplacement("Power cut")
        tap("Save")
        done("Alert updated", "Power cut")
        tapIcon("Delete")
        tap("Delete")
        gone("Power cut")
        assertFalse(resident("alerts").contains("cut"))
        // Passes only if deleting the alert also removed its earlier notification from the
        // manager.
        assertTrue(notificationTitles().none { it.startsWith("⚠️") })
    }

    @Test
    fun eventIsCreatedAndEdited() {
        open("Events")
        tapIcon("Create")
        type("Title", "Sports day")
        rule.onNodeWithText("Create").assertIsNotEnabled()
        // The date has to be typed in the yyyy-MM-dd form its label asks for before Create is
        // enabled.
        type("Date (yyyy-MM-dd)", "2030-05-01")
        tap("Create")
        done("Event created", "Sports day")
        assertTrue(resident("events").contains("Sports day"))
        assertTrue("📅 New Event" in notificationTitles())
        tapIcon("Edit")
        rule.onNodeWithText("Title").performTextReplacement("Games day")
        tap("Save")
        done("Event updated", "Games day")
        assertTrue(resident("events").contains("Games day"))
    }

    @Test
    fun announcementIsCreated() {
        open("Announcements")
        tapIcon("Create")
        type("Title", "Meeting")
        rule.onNodeWithText("Create").assertIsNotEnabled()
        type("Details", "In the hall")
        tap("Create")
        done("Announcement created", "In the hall")
        assertTrue(resident("announcements").contains("Meeting"))
    }

    @Test
    fun pollIsCreatedClosedAndDeleted() {
        open("Polls")
        tapIcon("Create")
        type("Question", "New gate?")
        type("Option 1", "Yes")
        // With one option the form is not yet complete; typing a second option enables Create.
        rule.onNodeWithText("Create").assertIsNotEnabled()
        type("Option 2", "No")
        rule.onNodeWithText("Create").assertIsEnabled().performClick()
        done("Poll created", "New gate?")
        assertTrue(resident("polls/active").contains("New gate?"))
        assertTrue("📊 New Poll Available" in notificationTitles())
        tap("Close")
        // The button label turning to Reopen marks the poll as closed, and the resident's
        // completed list must then hold it.
        waitFor("Reopen")
        assertTrue(resident("polls/completed").contains("New gate?"))
        tapIcon("Delete")
        tap("Delete")
        gone("New gate?")
    }

    @Test
    fun refusedDeleteShowsTheServersMessage() {
        val token = tokenFor(ADMIN_PHONE, ADMIN_PASSWORD)
        val alert = JSONObject(
            HttpHelper.postWithAuth("http://host/api/admin/alerts", JSONObject().put("title", "Old").put("message", "Gone"), token)
        ).getJSONObject("alert").getString("id")
        open("Alerts")
        waitFor("Old")
        // The alert is removed directly after the list has loaded, so the screen still shows it
        // when the UI delete is confirmed and the server answers with its not-found message.
        HttpHelper.deleteWithAuth("http://host/api/admin/alerts/$alert", token)
        tapIcon("Delete")
        tap("Delete")
        waitFor("Alert not found")
    }
}
