/*
 * Builds the notifications block of a settings column: a gray section title, a tappable header row
 * that flips the expanded flag, and five per-category toggle rows beneath it. Every piece of state
 * arrives as a MutableState owned by the caller, so each write here recomposes the caller's screen
 * and survives this composable leaving the tree. Each toggle callback updates its state first and
 * then saves the same value under its own preference key with apply(). The category rows render
 * only while both the master enabled flag and the expanded flag are true.
 */
package com.example.suggestionapp.screens

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Notification settings card content
 */
@Composable
fun ColumnScope.NotificationSettingsContent(
    prefs: SharedPreferences,
    expandNotifications: MutableState<Boolean>,
    notificationsEnabled: MutableState<Boolean>,
    suggestionNotifs: MutableState<Boolean>,
    pollNotifs: MutableState<Boolean>,
    eventNotifs: MutableState<Boolean>,
    alertNotifs: MutableState<Boolean>,
    userNotifs: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SECTION HEADER
        Text(
            text = "Notifications",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            color = Color.Gray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        // MAIN TOGGLE
        Surface(
            onClick = {
                expandNotifications.value = !expandNotifications.value
            },
            modifier = Modifier.fillMaxWidth(),
            color = Color.Transparent
        ) {
            // The Surface click only toggles expandNotifications, while notificationsEnabled is
            // handed to NotificationsHeader and is never changed in this function.
            NotificationsHeader(notificationsEnabled, prefs, expandNotifications)
        }

        // SUB-OPTIONS
        if (notificationsEnabled.value && expandNotifications.value) {
            // If notifications are enabled but collapsed, or expanded but disabled, this divider
            // and all five rows are hidden. Because nothing resets expandNotifications, the list
            // reappears as it was once notifications are enabled again.
            Divider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )

            // The trailing lambda is the change callback and receives the new Boolean checked
            // value.
            NotificationSettingItem(
                "New Suggestions",
                "When users post suggestions",
                suggestionNotifs.value
            ) {
                suggestionNotifs.value = it
                // Each row writes to a distinct key, so the five categories are stored and
                // restored independently of each other.
                prefs.edit().putBoolean("notif_suggestions", it).apply()
            }
            NotificationSettingItem(
                "New Polls",
                "When new polls are created",
                pollNotifs.value
            ) {
                pollNotifs.value = it
                prefs.edit().putBoolean("notif_polls", it).apply()
            }
            NotificationSettingItem(
                "New Events",
                "Event creation and reminders",
                eventNotifs.value
            ) {
                eventNotifs.value = it
                prefs.edit().putBoolean("notif_events", it).apply()
            }
            NotificationSettingItem(
                "Important Alerts",
                "Emergency and priority alerts",
                alertNotifs.value
            ) {
                alertNotifs.value = it
                prefs.edit().putBoolean("notif_alerts", it).apply()
            }
            NotificationSettingItem(
                "New User Signups",
                "When new users join colony",
                userNotifs.value
            ) {
                userNotifs.value = it
                prefs.edit().putBoolean("notif_users", it).apply()
            }
        }
    }
}
