/*
 * Sends the given JSON with an authenticated PUT to the URL built from the alert's id and returns
 * HttpHelper's String result.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

suspend fun updateAlertRequest(
    alert: AlertItem,
    json: JSONObject,
    token: String
): String = HttpHelper.putWithAuth(
    "https://suggestions-api.example/api/admin/alerts/${alert.id}",
    json,
    token
)
