/*
 * UI tests for the admin settings screens. One test turns off the New Suggestions notification
 * switch, then leaves and reopens the screen to see that the setting was kept. It also checks that
 * NotificationHelper then posts nothing for a new suggestion. The other test checks that the Dark
 * Mode switch writes dark_mode to the app_settings preferences.
 */
package com.example.suggestionapp

import android.app.NotificationManager
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.suggestionapp.utils.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdminSettingsTest : AppTest() {
    private fun openNotificationSettings() {
        rule.onNodeWithText("Settings").performScrollTo().performClick()
        rule.onNodeWithText("Enable Notifications").performClick()
    }

    @Test
    fun suggestionSwitchIsKeptAndSilencesNewSuggestions() {
        logIn(ADMIN_PHONE, ADMIN_PASSWORD)
        waitFor("Settings")
        openNotificationSettings()
        rule.onNodeWithText("New Suggestions").performClick()
        // Leaving with Back and reopening shows the switch state as read back, not as held by the
        // open screen; New Polls staying on shows that only the tapped switch changed.
        rule.onNodeWithContentDescription("Back").performClick()
        openNotificationSettings()
        rule.onNodeWithText("New Suggestions").assertIsOff()
        rule.onNodeWithText("New Polls").assertIsOn()

        val manager = shadowOf(rule.activity.getSystemService(NotificationManager::class.java))
        // Comparing counts before and after, rather than expecting zero, ignores any notifications
        // posted earlier in the test.
        val before = manager.allNotifications.size
        NotificationHelper.notifyNewSuggestion(MainActivity.appContext, "Fix the lights", "Asha", "1")
        assertEquals(before, manager.allNotifications.size)
    }

    @Test
    fun darkModeSwitchIsSaved() {
        logIn(ADMIN_PHONE, ADMIN_PASSWORD)
        waitFor("Settings")
        rule.onNodeWithText("Settings").performScrollTo().performClick()
        // The switch is found as a toggleable node under a node with the Dark Mode text, and must
        // be on right after one click.
        rule.onNode(isToggleable() and hasAnyAncestor(hasText("Dark Mode"))).performClick().assertIsOn()
        // Mode 0 is Context.MODE_PRIVATE, and false is the default when the key was never written.
        assertTrue(rule.activity.getSharedPreferences("app_settings", 0).getBoolean("dark_mode", false))
    }
}
