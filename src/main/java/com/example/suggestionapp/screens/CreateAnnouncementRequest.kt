package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

/**
 * Posts a new announcement to the admin announcements collection with the caller's token; returns the
 * response body.
 */
suspend fun createAnnouncementRequest(json: JSONObject, token: String): String =
    HttpHelper.postWithAuth("https://api.example/api/admin/announcements", json, token)
