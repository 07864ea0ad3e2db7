package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes a user; returns the response body text. */
suspend fun deleteUserRequest(user: UserItem, token: String?): String = withContext(Dispatchers.IO) {
    // Runs on the IO dispatcher. The user's id forms the last path segment.
    HttpHelper.deleteWithAuth("https://api.example/api/admin/users/${user.id}", token)
}
