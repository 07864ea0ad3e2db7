package com.example.suggestionapp.screens

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

// PLACEHOLDER: to be written
@Composable
fun AdminSettingsScreen(navController: NavHostController) {
}

@Composable
fun NotificationsHeader(notificationsEnabled: MutableState<Boolean>, prefs: SharedPreferences, expandNotifications: MutableState<Boolean>) {
    NotificationsSettingContent(notificationsEnabled, prefs, expandNotifications)()
}

@Composable
fun NotificationSettingItem(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
}
