/*
 * Turns a quick resolve tap on one suggestion into a no-argument callback that forwards the
 * suggestion and two state holders when invoked.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.MutableState

internal class QuickResolveAction(
    private val suggestion: SuggestionItem,
    private val suggestionForQuickAction: MutableState<SuggestionItem?>,
    private val showResolveConfirmDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The arguments mirror QuickRejectAction, differing only in the flag passed and the
        // function called.
        adminSuggestionsScreenQuickResolveSuggestion(suggestionForQuickAction, showResolveConfirmDialog, suggestion)
    }
}
