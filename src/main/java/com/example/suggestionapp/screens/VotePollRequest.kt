package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Casts the token's user's vote for [optionId] on the poll [pollId]; the body holds the poll as it now stands. */
internal suspend fun votePollRequest(pollId: String, optionId: String, token: String?): String = withContext(Dispatchers.IO) {
    // Only the option id goes in the body; the path picks the poll and the token picks the voter.
    HttpHelper.postWithAuth("https://api.example/api/polls/$pollId/vote", JSONObject().put("optionId", optionId), token)
}
