package com.example.suggestionapp.network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * Blocking JSON requests with a bearer token; call them off the main thread. A failed answer is
 * thrown as an IOException carrying the server's message.
 */
object HttpHelper {
    /** The backend that every request goes to: the host written in a request URL is replaced by it. */
    var baseUrl = "http://127.0.0.1:8080"

    private val client = OkHttpClient()
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    fun getWithAuth(url: String, token: String?): String = send(Request.Builder().url(resolve(url)).get(), token)

    fun postWithAuth(url: String, json: JSONObject, token: String?): String =
        send(Request.Builder().url(resolve(url)).post(json.toString().toRequestBody(jsonType)), token)

    fun putWithAuth(url: String, json: JSONObject, token: String?): String =
        send(Request.Builder().url(resolve(url)).put(json.toString().toRequestBody(jsonType)), token)

    fun patchWithAuth(url: String, json: JSONObject, token: String?): String =
        send(Request.Builder().url(resolve(url)).patch(json.toString().toRequestBody(jsonType)), token)

    fun deleteWithAuth(url: String, token: String?): String = send(Request.Builder().url(resolve(url)).delete(), token)

    private fun resolve(url: String): HttpUrl {
        val base = baseUrl.toHttpUrl()
        return url.toHttpUrl().newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }

    private fun send(request: Request.Builder, token: String?): String {
        token?.let { request.header("Authorization", "Bearer $it") }
        client.newCall(request.build()).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                val message = runCatching { JSONObject(body).optString("message") }.getOrDefault("")
                throw IOException(message.ifEmpty { "Request failed (${response.code})" })
            }
            return body
        }
    }
}
