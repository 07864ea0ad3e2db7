/*
 * Posts the poll JSON to the admin polls endpoint and returns the response text; a null token
 * throws first.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

internal suspend fun requestCreatePoll(pollData: JSONObject, token: String?): String {
    val url = "https://suggestion-app.example/api/admin/polls"
    return HttpHelper.postWithAuth(url, pollData, token!!)
}
