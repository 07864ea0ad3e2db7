/*
 * Sends the new password as the only field of a JSON body in a PATCH to that user's admin password
 * path, running on the IO dispatcher so the caller's thread never performs the blocking call.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Sets a user's new password; returns the response body text. */
suspend fun updateUserPasswordRequest(user: UserItem, password: String, token: String?): String =
    withContext(Dispatchers.IO) {
        // The user's id is placed in the path, and the token is handed to HttpHelper unchanged.
        HttpHelper.patchWithAuth(
            "https://api.example/api/admin/users/${user.id}/password",
            JSONObject().put("password", password),
            token
        )
    }
