package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

/**
 * Posts a new event to the admin events collection with the caller's token; returns the response body.
 */
suspend fun createEventRequest(json: JSONObject, token: String): String =
    HttpHelper.postWithAuth("https://api.example/api/admin/events", json, token)
