/*
 * Sends an authenticated DELETE to the URL ending in the poll's id and returns the response text;
 * a null token throws.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.models.PollItem
import com.example.suggestionapp.network.HttpHelper

internal suspend fun requestDeletePoll(poll: PollItem, token: String?): String {
    val url = "https://suggestion-app.example/api/admin/polls/${poll.id}"
    return HttpHelper.deleteWithAuth(url, token!!)
}
