/*
 * Wraps one suggestion and two state holders as a no-argument callback, so it can be passed
 * wherever a plain `() -> Unit` is expected.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.MutableState

internal class OpenDetailsAction(
    private val suggestion: SuggestionItem,
    private val selectedSuggestion: MutableState<SuggestionItem?>,
    private val showDetailsDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * Each call forwards the same captured objects, so repeated taps act on this one suggestion.
     */
    override fun invoke() {
        adminSuggestionsScreenOpenDetailsDialog(selectedSuggestion, showDetailsDialog, suggestion)
    }
}
