package com.example.suggestionapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn

/** Starts MainActivity against a fresh backend stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit builds a new instance per test, so each test gets its own backend and accounts.
     */
    private val backend = BackendStandIn(ADMIN_PHONE, ADMIN_PASSWORD)

    @Before
    fun startBackend() {
        // start() returns the port it bound.
        HttpHelper.baseUrl = "http://127.0.0.1:${backend.start()}"
    }

    @After
    fun stopBackend() = backend.stop()

    /** Waits until [text] is shown somewhere on the screen. */
    fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Logs in through the login screen. */
    fun logIn(phone: String, password: String) {
        // Assumes the login screen is showing.
        rule.onNodeWithText("Phone Number").performTextInput(phone)
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Login").performClick()
    }

    /** Creates a resident account through the stand-in's sign-up path. */
    fun signUpResident(name: String, phone: String, password: String = "secret1") {
        HttpHelper.postWithAuth(
            "http://host/api/auth/signup",
            JSONObject().put("name", name).put("phoneno", phone).put("address", "House 7").put("password", password),
            null
        )
    }

    /** A token for direct calls to the stand-in, e.g. to check what it holds. */
    fun tokenFor(phone: String, password: String): String = JSONObject(
        HttpHelper.postWithAuth(
            "http://host/api/auth/login", JSONObject().put("phoneno", phone).put("password", password), null
        )
    ).getString("token")

    companion object {
        const val ADMIN_PHONE = "9000000001"
        const val ADMIN_PASSWORD = "admin-pass"
    }
}
