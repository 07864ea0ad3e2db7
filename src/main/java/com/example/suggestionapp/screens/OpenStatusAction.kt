/*
 * Bundles one suggestion with four state holders into a no-argument callback that hands all five
 * to adminSuggestionsScreenOpenStatusDialog when invoked.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.MutableState

internal class OpenStatusAction(
    private val suggestion: SuggestionItem,
    private val selectedSuggestion: MutableState<SuggestionItem?>,
    private val newStatus: MutableState<String>,
    private val adminNotes: MutableState<String>,
    private val showStatusDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The call is positional with the suggestion last, so the argument order here must track
        // that function's parameter list.
        adminSuggestionsScreenOpenStatusDialog(
            selectedSuggestion,
            newStatus,
            adminNotes,
            showStatusDialog,
            suggestion
        )
    }
}
