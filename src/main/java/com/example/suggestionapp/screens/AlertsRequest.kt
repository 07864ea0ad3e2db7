/*
 * Calling an instance passes the admin alerts URL and stored token to HttpHelper.getWithAuth,
 * returning its string.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper

class AlertsRequest(private val token: String) {
    operator fun invoke(): String {
        return HttpHelper.getWithAuth("https://suggestions.example/api/admin/alerts", token)
    }
}
