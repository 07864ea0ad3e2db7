/*
 * Sends the given JSON with an authenticated POST to the admin alerts endpoint and returns
 * HttpHelper's String result.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

suspend fun createAlertRequest(
    json: JSONObject,
    token: String
): String = HttpHelper.postWithAuth(
    "https://suggestions-api.example/api/admin/alerts",
    json,
    token
)
