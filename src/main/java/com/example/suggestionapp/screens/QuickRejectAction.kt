/*
 * Turns a quick reject tap on one suggestion into a no-argument callback that forwards the
 * suggestion and two state holders when invoked.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.MutableState

internal class QuickRejectAction(
    private val suggestion: SuggestionItem,
    private val suggestionForQuickAction: MutableState<SuggestionItem?>,
    private val showRejectConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Nothing is decided here; every invoke passes the same three captured objects unchanged.
        adminSuggestionsScreenQuickRejectSuggestion(suggestionForQuickAction, showRejectConfirmDialog, suggestion)
    }
}
