package com.example.suggestionapp.screens

import com.example.suggestionapp.network.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Posts a new account to the signup path; the body holds the created user.
 */
suspend fun signUpRequest(name: String, phone: String, address: String, password: String): String =
    withContext(Dispatchers.IO) {
        // No account exists yet, so null is passed as the auth. Runs on IO so the screen can call
        // it from Main.
        HttpHelper.postWithAuth(
            "https://api.example/api/auth/signup",
            JSONObject().put("name", name).put("phoneno", phone).put("address", address).put("password", password),
            null
        )
    }
