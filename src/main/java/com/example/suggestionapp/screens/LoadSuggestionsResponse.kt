/*
 * Fetches admin complaints with an authenticated GET and returns the response text.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper

suspend fun loadSuggestionsResponse(queryString: String, token: String): String {
    // queryString is appended verbatim right after the path, so it must carry its own leading
    // separator.
    return HttpHelper.getWithAuth("https://suggestions.example/api/admin/complaints$queryString", token)
}
