package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Posts the credentials to the login path; the body holds the token and the user.
 */
suspend fun loginRequest(phone: String, password: String): String = withContext(Dispatchers.IO) {
    // There is no token before login, so null is passed as the auth. Runs on IO.
    HttpHelper.postWithAuth(
        "https://api.example/api/auth/login",
        JSONObject().put("phoneno", phone).put("password", password),
        null
    )
}
