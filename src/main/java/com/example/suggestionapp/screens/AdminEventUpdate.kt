/*
 * Sends edited event JSON as an authenticated PUT to that event's admin URL, returning the
 * helper's string result.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

suspend fun putEventUpdate(event: EventItem, json: JSONObject, token: String?): String {
    val url = "https://suggestion-api.example/api/admin/events/${event.id}"

    // A null token throws NullPointerException here, before any request is sent.
    return HttpHelper.putWithAuth(
        url,
        json,
        token!!
    )
}
