/*
 * Patches the given user's role through HttpHelper on the IO dispatcher and returns its string
 * result.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun updateUserRoleRequest(
    user: UserItem,
    roleBody: JSONObject,
    token: String?
): String = withContext(Dispatchers.IO) {
    val urlStr = "https://api.suggestions.example/api/admin/users/${user.id}/role"
    // A null token throws NullPointerException before any request is sent.
    HttpHelper.patchWithAuth(urlStr, roleBody, token!!)
}
