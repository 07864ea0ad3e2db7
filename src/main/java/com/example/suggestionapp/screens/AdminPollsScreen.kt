package com.example.suggestionapp.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.example.suggestionapp.models.PollItem
import kotlinx.coroutines.CoroutineScope

// PLACEHOLDER: to be written
@Composable
fun AdminPollsScreen(navController: NavHostController) {
}

fun createPoll(
    token: String, userRole: String, scope: CoroutineScope, errorMessage: MutableState<String>,
    newQuestion: MutableState<String>, newOptions: MutableState<List<String>>, isLoading: MutableState<Boolean>,
    newCategory: MutableState<String>, newExpiryDays: MutableState<String>, successMessage: MutableState<String>,
    showCreateDialog: MutableState<Boolean>, polls: MutableState<List<PollItem>>
) {
}

@Composable
fun CreatePollButtonLabel(isLoading: MutableState<Boolean>) {
}
