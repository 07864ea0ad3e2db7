/*
 * Sends the JSON body as an authenticated PATCH to one complaint's status endpoint and returns the
 * response text.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

suspend fun updateSuggestionStatusResponse(suggestionId: String, json: JSONObject, token: String?): String {
    // A null token throws here, before any request is sent.
    return HttpHelper.patchWithAuth("https://suggestions.example/api/admin/complaints/$suggestionId/status", json, token!!)
}
