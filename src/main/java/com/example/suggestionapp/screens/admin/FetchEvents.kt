package com.example.suggestionapp.screens.admin

import com.example.suggestionapp.network.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Raw events response used for the dashboard statistics.
internal suspend fun fetchEvents(token: String): String = withContext(Dispatchers.IO) {
    // Runs on the IO dispatcher so the blocking request never occupies the caller's thread;
    // returns the body unparsed.
    HttpHelper.getWithAuth("https://suggestion-app.example/api/admin/events", token)
}
