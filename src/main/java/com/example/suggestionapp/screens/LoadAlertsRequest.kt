/*
 * Fetches the admin alerts with an authenticated GET and returns HttpHelper's String result. Here
 * the token may be null.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper

suspend fun loadAlertsRequest(token: String?): String {
    return HttpHelper.getWithAuth(
        "https://suggestions-api.example/api/admin/alerts",
        token
    )
}
