/*
 * Sends an authenticated DELETE for one alert, using alert.id in the URL, and returns HttpHelper's
 * String result.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper

suspend fun deleteAlertRequest(
    alert: AlertItem,
    token: String
): String = HttpHelper.deleteWithAuth(
    "https://suggestions-api.example/api/admin/alerts/${alert.id}",
    token
)
