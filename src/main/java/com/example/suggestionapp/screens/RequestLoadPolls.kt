/*
 * Fetches the admin poll list with an authenticated GET and returns the raw response text.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper

internal suspend fun requestLoadPolls(token: String): String {
    val url = "https://suggestion-app.example/api/admin/polls"
    return HttpHelper.getWithAuth(url, token)
}
