/*
 * Renders one settings row for notifications: a bell icon, a title with a status line, a switch
 * and an expand indicator. The switch updates the shared notificationsEnabled state and saves the
 * choice to SharedPreferences under "notifications_enabled". That state drives both the status
 * text and the switch position on the next recomposition. expandNotifications is only read here,
 * to pick between the collapse and expand icons, and nothing in this class changes it.
 */
package com.example.suggestionapp.screens

import android.content.SharedPreferences

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.suggestionapp.ui.theme.DarkGreen

/**
 * Both MutableState holders come from the caller, so changes made here are visible to any other
 * code that reads the same instances.
 */
internal class NotificationsSettingContent(
    private val notificationsEnabled: MutableState<Boolean>,
    private val prefs: SharedPreferences,
    private val expandNotifications: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        val rowModifier = Modifier.fillMaxWidth()
            .padding(16.dp, 12.dp)
        val centerVertically = Alignment.CenterVertically
        // Outer row: icon, title column and the switch controls
        Row(
            rowModifier,
            Arrangement.Start,
            centerVertically,
        ) {
            Icon(
                Icons.Default.Notifications,
                "Notifications",
                Modifier.size(24.dp),
                DarkGreen,
            )
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the text column all the width left after the icon, the spacer and
            // the inner row, which pushes the switch to the trailing edge.
            val columnModifier = Modifier.weight(1f)
            // Title and status text, taking the remaining width
            Column(
                columnModifier,
                Arrangement.Top,
                Alignment.Start,
            ) {
                Text(
                    "Enable Notifications",
                    Modifier,
                    Color.Unspecified,
                    16.sp,
                    null,
                    FontWeight.Medium,
                )
                // The status line follows the state directly; for example, turning the switch off
                // shows "All notifications disabled" on the next recomposition.
                val value =
                    if (notificationsEnabled.value) {
                        "Receiving all notifications"
                    } else {
                        "All notifications disabled"
                    }
                Text(
                    value,
                    Modifier,
                    Color.Gray,
                    14.sp,
                )
            }
            val switchRowModifier: Modifier = Modifier
            // Inner row: switch, spacer and expand indicator
            Row(
                switchRowModifier,
                Arrangement.Start,
                Alignment.CenterVertically,
            ) {
                // Reading the value here makes this inner row observe notificationsEnabled, so the
                // switch recomposes whenever the state changes.
                val notificationsEnabled2 = notificationsEnabled.value
                // The state is set before the preference write so the UI reflects the toggle at
                // once; apply() saves the preference asynchronously without blocking the click.
                val onCheckedChange = remember(prefs) {
                    { enabled: Boolean ->
                        notificationsEnabled.value = enabled
                        prefs.edit().putBoolean("notifications_enabled", enabled).apply()
                    }
                }
                Switch(
                    notificationsEnabled2,
                    onCheckedChange,
                    Modifier,
                    null,
                    true,
                    SwitchDefaults
                        .colors(
                            Color.White,
                            DarkGreen,
                        ),
                    null,
                )
                Spacer(Modifier.width(8.dp))
                // Shows an up arrow while expanded and a down arrow while collapsed; the icon has
                // no click handler of its own.
                val icon2 =
                    if (expandNotifications.value) {
                        Icons.Default.ExpandLess
                    } else {
                        Icons.Default.ExpandMore
                    }
                Icon(
                    icon2,
                    "Expand",
                    Modifier,
                    Color.Gray,
                )
            }
        }
    }
}
