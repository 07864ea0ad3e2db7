/*
 * PUTs statusData to the given poll's status URL and returns the response text; a null token
 * throws a NullPointerException before sending.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.models.PollItem
import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

internal suspend fun requestUpdatePollStatus(poll: PollItem, statusData: JSONObject, token: String?): String {
    val url = "https://suggestion-app.example/api/admin/polls/${poll.id}/status"
    return HttpHelper.putWithAuth(url, statusData, token!!)
}
