/*
 * Requests the admin users endpoint with the caller's token and returns HttpHelper's string
 * result.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper

fun fetchAdminUsers(token: String): String {
    return HttpHelper.getWithAuth("https://suggestion-backend.example/api/admin/users", token)
}
