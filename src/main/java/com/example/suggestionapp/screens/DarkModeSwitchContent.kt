/*
 * Shows a switch bound to the caller's dark-mode state, so flipping it recomposes every screen
 * that reads that state.
 */
package com.example.suggestionapp.screens

import android.content.SharedPreferences
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.example.suggestionapp.ui.theme.DarkGreen

/**
 * Dark mode switch content
 */
@Composable
fun DarkModeSwitchContent(
    prefs: SharedPreferences,
    darkModeEnabled: MutableState<Boolean>
) {
    // Each change first updates the shared state and then saves the same value under "dark_mode"
    // with apply(), which writes asynchronously without blocking the UI.
    Switch(
        checked = darkModeEnabled.value,
        onCheckedChange = {
            darkModeEnabled.value = it
            prefs.edit().putBoolean("dark_mode", it).apply()
        },
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = DarkGreen
        )
    )
}
