package com.example.suggestionapp.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// PLACEHOLDER: to be written
@Composable
fun AdminSuggestionsScreen(navController: NavHostController) {
}

@Composable
fun CompactFilterChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
}

fun adminSuggestionsScreenLoadSuggestions(
    token: String, userRole: String, scope: CoroutineScope, errorMessage: MutableState<String>,
    isLoading: MutableState<Boolean>, selectedStatus: MutableState<String>,
    suggestions: MutableState<List<SuggestionItem>>, filteredSuggestions: MutableState<List<SuggestionItem>>
) {
}

fun adminSuggestionsScreenOpenDetailsDialog(selectedSuggestion: MutableState<SuggestionItem?>, showDetailsDialog: MutableState<Boolean>, suggestion: SuggestionItem) {
}

fun adminSuggestionsScreenOpenStatusDialog(selectedSuggestion: MutableState<SuggestionItem?>, newStatus: MutableState<String>, adminNotes: MutableState<String>, showStatusDialog: MutableState<Boolean>, suggestion: SuggestionItem) {
}

fun adminSuggestionsScreenQuickRejectSuggestion(suggestionForQuickAction: MutableState<SuggestionItem?>, showRejectConfirmDialog: MutableState<Boolean>, suggestion: SuggestionItem) {
}

fun adminSuggestionsScreenQuickResolveSuggestion(suggestionForQuickAction: MutableState<SuggestionItem?>, showResolveConfirmDialog: MutableState<Boolean>, suggestion: SuggestionItem) {
}
