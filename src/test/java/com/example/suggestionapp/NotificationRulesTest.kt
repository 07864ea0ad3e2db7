/*
 * Sets notification preferences, calls NotificationHelper and checks the result through
 * Robolectric: the first test counts what the shadow NotificationManager has recorded, and the
 * second reads the channel and the posted notification's defaults. Each test creates the channel
 * before it posts anything.
 */
package com.example.suggestionapp

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.example.suggestionapp.utils.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationRulesTest {
    @Test
    fun adminSwitchesDecideWhatPosts() {
        val context = RuntimeEnvironment.getApplication()
        // The shadow records the notifications posted in this test, so the sizes checked below are
        // running totals.
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        NotificationHelper.createNotificationChannel(context)

        // With notif_suggestions off, the suggestion must post nothing, while the new-user notice
        // still posts.
        prefs.edit().putBoolean("notif_suggestions", false).commit()
        NotificationHelper.notifyNewSuggestion(context, "Fix the lights", "Asha", "1")
        assertEquals(0, manager.allNotifications.size)
        NotificationHelper.notifyNewUser(context, "Asha")
        assertEquals(1, manager.allNotifications.size)

        // With notifications_enabled off, neither call posts, so the total stays at the earlier 1.
        prefs.edit().putBoolean("notif_suggestions", true).putBoolean("notifications_enabled", false).commit()
        NotificationHelper.notifyNewSuggestion(context, "Fix the lights", "Asha", "1")
        NotificationHelper.notifyNewUser(context, "Ravi")
        assertEquals(1, manager.allNotifications.size)
    }

    @Test
    fun soundAndVibrationComeOnlyFromTheSettings() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)!!
        NotificationHelper.createNotificationChannel(context)
        // These switches live in user_settings, not in the app_settings file used by the first
        // test.
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit()
            .putBoolean("notif_sound", false).putBoolean("notif_vibration", false).commit()
        NotificationHelper.notifyNewUser(context, "Asha")

        val channel = manager.notificationChannels.single()
        assertNull(channel.sound)
        assertFalse(channel.shouldVibrate())
        val defaults = shadowOf(manager).allNotifications.single().defaults
        // Neither the sound bit nor the vibrate bit may be set in the defaults mask.
        assertEquals(0, defaults and (Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE))
    }
}
