/*
 * Builds the admin settings screen from two SharedPreferences files: notification and dark-mode
 * switches come from "app_settings", and the login file "auth_prefs" is handed to the logout
 * button. Each switch value is read once into a remembered state when the screen enters
 * composition, and those states are passed on to NotificationSettingsContent and
 * DarkModeSwitchContent. The second card lists SettingsItem rows drawn by SettingsRow. The logout
 * row only raises a flag, which shows a confirmation dialog.
 */
package com.example.suggestionapp.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.ui.theme.BackgroundGreen
import com.example.suggestionapp.ui.theme.DarkGreen

@Composable
fun AdminSettingsScreen(navController: NavHostController) {
    val context = LocalContext.current
    // The admin switches live in "app_settings", the file NotificationHelper reads for admins.
    val prefs = remember { context.getSharedPreferences("app_settings", Context.MODE_PRIVATE) }
    val authPrefs = remember { context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE) }
    // Six states in fixed key order: the master switch first, then one per notification type. A
    // key never written reads as true, so notifications start enabled. The positions matter
    // because the states are passed by index below.
    val switches = remember {
        listOf("notifications_enabled", "notif_suggestions", "notif_polls", "notif_events", "notif_alerts", "notif_users")
            .map { mutableStateOf(prefs.getBoolean(it, true)) }
    }
    val expandNotifications = remember { mutableStateOf(false) }
    // Dark mode is off when the key is absent.
    val darkMode = remember { mutableStateOf(prefs.getBoolean("dark_mode", false)) }
    val showLogoutDialog = remember { mutableStateOf(false) }
    // Rebuilt on every recomposition. The dark-mode row has an empty click handler and relies on
    // its trailing switch, while the logout row only opens the dialog and passes a red title
    // colour.
    val items = listOf(
        SettingsItem(Icons.Default.DarkMode, "Dark Mode", "Use a dark theme", {}) {
            DarkModeSwitchContent(prefs, darkMode)
        },
        SettingsItem(Icons.AutoMirrored.Filled.ExitToApp, "Logout", "End this session", { showLogoutDialog.value = true }, Color(0xFFF44336))
    )

    Column(Modifier.fillMaxSize().background(BackgroundGreen)) {
        AdminTopBar("Settings", navController)
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            SettingsCard {
                // Arguments follow the key order of switches: index 0 is notifications_enabled,
                // then suggestions, polls, events, alerts and users.
                NotificationSettingsContent(
                    prefs, expandNotifications, switches[0], switches[1], switches[2], switches[3], switches[4], switches[5]
                )
            }
            Spacer(Modifier.height(16.dp))
            SettingsCard { items.forEach { SettingsRow(it) } }
        }
    }
    // The dialog exists only while the flag is true, and tapping outside it clears the flag.
    if (showLogoutDialog.value) AlertDialog(
        onDismissRequest = { showLogoutDialog.value = false },
        confirmButton = { AdminLogoutButton(authPrefs, {}, navController, showLogoutDialog) },
        dismissButton = { AdminLogoutDialogButton(showLogoutDialog) },
        title = { Text("Logout") },
        text = { Text("Are you sure you want to logout?") }
    )
}

@Composable
private fun SettingsCard(content: @Composable ColumnScope.() -> Unit) =
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White), content = content)

@Composable
private fun SettingsRow(item: SettingsItem) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = item.onClick).padding(16.dp, 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no titleColor the icon falls back to DarkGreen and the title to the default text
        // colour, so the logout row's red applies to both.
        Icon(item.icon, null, tint = item.titleColor ?: DarkGreen)
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(item.title, color = item.titleColor ?: Color.Unspecified, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            // An empty subtitle drops the second line entirely.
            if (item.subtitle.isNotEmpty()) Text(item.subtitle, color = Color.Gray, fontSize = 14.sp)
        }
        // Optional trailing content, such as the dark-mode switch, sits at the right edge after
        // the weighted text column has taken the remaining width.
        item.trailing?.invoke()
    }
}

@Composable
fun NotificationsHeader(notificationsEnabled: MutableState<Boolean>, prefs: SharedPreferences, expandNotifications: MutableState<Boolean>) {
    // Builds NotificationsSettingContent from the given states and invokes it at once in this
    // composition.
    NotificationsSettingContent(notificationsEnabled, prefs, expandNotifications)()
}

/** One notification type: title, subtitle and its switch; the whole row toggles it. */
@Composable
fun NotificationSettingItem(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, onValueChange = onCheckedChange).padding(start = 56.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, fontSize = 15.sp)
            Text(subtitle, color = Color.Gray, fontSize = 13.sp)
        }
        // Passing null as onCheckedChange leaves the switch display-only, so taps reach only the
        // row's toggleable and are not handled twice.
        Switch(checked, null, colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = DarkGreen))
    }
}
