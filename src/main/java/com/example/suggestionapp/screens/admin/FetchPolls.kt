package com.example.suggestionapp.screens.admin

import com.example.suggestionapp.network.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Raw polls response used for the dashboard statistics.
internal suspend fun fetchPolls(token: String): String = withContext(Dispatchers.IO) {
    // Runs on the IO dispatcher so the blocking request never occupies the caller's thread;
    // returns the body unparsed.
    HttpHelper.getWithAuth("https://suggestion-app.example/api/admin/polls", token)
}
