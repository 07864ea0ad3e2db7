/*
 * Renders a "Cancel" button that closes the logout dialog by setting the shared flag to false,
 * without logging out.
 */
package com.example.suggestionapp.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun AdminLogoutDialogButton(showLogoutDialog: MutableState<Boolean>) {
    TextButton(onClick = { showLogoutDialog.value = false }) { Text("Cancel") }
}
