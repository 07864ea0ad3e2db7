/*
 * Renders a red "Logout" button that closes the logout dialog, wipes every stored preference, runs
 * the caller's logout callback, then navigates to "login".
 */
package com.example.suggestionapp.screens

import android.content.SharedPreferences
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController

@Composable
fun AdminLogoutButton(
    prefs: android.content.SharedPreferences,
    onLogout: () -> Unit,
    navController: androidx.navigation.NavHostController,
    showLogoutDialog: MutableState<Boolean>
) {
    TextButton(
        onClick = {
            showLogoutDialog.value = false
            prefs.edit().clear().apply()
            onLogout()
            navController.navigate("login") {
                // popUpTo(0) with inclusive clears the whole back stack, so Back cannot return to
                // any screen opened before logout.
                popUpTo(0) { inclusive = true }
            }
        },
        colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFF44336))
    ) { Text("Logout") }
}
