/*
 * Deletes one suggestion through the authenticated admin complaints endpoint and returns the
 * response text.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper

suspend fun deleteSuggestionResponse(suggestion: SuggestionItem, token: String?): String {
    // A null token throws here, before any request is sent.
    return HttpHelper.deleteWithAuth("https://suggestions.example/api/admin/complaints/${suggestion.id}", token!!)
}
