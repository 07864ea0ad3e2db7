package com.example.suggestionapp

import android.app.NotificationManager
import android.content.Context
import com.example.suggestionapp.utils.NotificationHelper
import org.junit.Assert.assertEquals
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
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        NotificationHelper.createNotificationChannel(context)

        prefs.edit().putBoolean("notif_suggestions", false).commit()
        NotificationHelper.notifyNewSuggestion(context, "Fix the lights", "Asha", "1")
        assertEquals(0, manager.allNotifications.size)
        NotificationHelper.notifyNewUser(context, "Asha")
        assertEquals(1, manager.allNotifications.size)

        prefs.edit().putBoolean("notif_suggestions", true).putBoolean("notifications_enabled", false).commit()
        NotificationHelper.notifyNewSuggestion(context, "Fix the lights", "Asha", "1")
        NotificationHelper.notifyNewUser(context, "Ravi")
        assertEquals(1, manager.allNotifications.size)
    }
}
