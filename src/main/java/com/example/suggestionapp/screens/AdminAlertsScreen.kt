package com.example.suggestionapp.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// PLACEHOLDER: to be written
@Composable
fun AdminAlertsScreen(navController: NavHostController) {
}

fun createAlert(
    token: String?, userRole: String?, scope: CoroutineScope, errorMessage: MutableState<String>,
    newTitle: MutableState<String>, newMessage: MutableState<String>, isLoading: MutableState<Boolean>,
    newPriority: MutableState<String>, newExpiryDate: MutableState<String>, successMessage: MutableState<String>,
    showCreateDialog: MutableState<Boolean>, alerts: MutableState<List<AlertItem>>
) {
}

@Composable
fun AdminAlertsCreateButtonContent(isLoading: MutableState<Boolean>) {
}
