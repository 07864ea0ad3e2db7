/*
 * One UI test seeds complaints, alerts, a poll, announcements and an event through direct
 * HttpHelper calls. It then opens the admin Reports screen and checks each figure shown. post
 * parses the JSON reply of a POST so a created id can be read, and shows checks that the node
 * found by a label also carries the expected values.
 */
package com.example.suggestionapp

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject
import org.junit.Test

class AdminReportsTest : AppTest() {
    private fun post(path: String, body: JSONObject, token: String) =
        JSONObject(HttpHelper.postWithAuth("http://host/api/$path", body, token))

    /**
     * hasText is asserted on the node matched by the label, so the label and its numbers must sit
     * in one merged node; a label shown twice makes onNodeWithText fail.
     */
    private fun shows(label: String, vararg texts: String) =
        texts.forEach { rule.onNodeWithText(label).assert(hasText(it)) }

    @Test
    fun reportsShowTheStandInCounts() {
        signUpResident("Asha Rao", "9100000001")
        val user = tokenFor("9100000001", "secret1")
        val admin = tokenFor(ADMIN_PHONE, ADMIN_PASSWORD)
        // Seven complaints with set statuses: 3 resolved, 1 rejected, 1 in-progress and 2 pending.
        // These give 3 / 7 approved, 1 / 7 rejected and 2 / 7 pending; the in-progress one falls
        // in none of the three.
        listOf("resolved", "resolved", "resolved", "rejected", "in-progress", "pending", "pending").forEach { status ->
            val id = post("complaints", JSONObject().put("name", "Asha").put("phoneno", "9100000001").put("description", "Idea"), user)
                .getJSONObject("complaint").getString("id")
            HttpHelper.patchWithAuth("http://host/api/admin/complaints/$id/status", JSONObject().put("status", status), admin)
        }
        repeat(2) { post("admin/alerts", JSONObject().put("title", "Water").put("message", "Off at noon"), admin) }
        val alert = post("admin/alerts", JSONObject().put("title", "Old").put("message", "Done"), admin).getJSONObject("alert")
        // Three alerts in all, one of them then switched off with isActive false, so the screen
        // must show 3 total and 2 active.
        HttpHelper.putWithAuth("http://host/api/admin/alerts/${alert.getString("id")}", JSONObject().put("isActive", false), admin)
        post("admin/polls", JSONObject().put("question", "Gym?").put("options", org.json.JSONArray(listOf("Yes", "No"))), admin)
        // One announcement is dated in 2000 and one in 2099; the screen is expected to count both
        // in the total and one as active.
        listOf("2000-01-01", "2099-01-01").forEach {
            post("admin/announcements", JSONObject().put("title", "Meet").put("date", it).put("details", "Hall"), admin)
        }
        post("admin/events", JSONObject().put("title", "Fair").put("date", "2099-01-01"), admin)

        logIn(ADMIN_PHONE, ADMIN_PASSWORD)
        waitFor("Reports")
        rule.onNodeWithText("Reports").performScrollTo().performClick()
        // Waiting for the approved figure first makes sure the screen has loaded its data before
        // the exact checks run.
        waitFor("3 / 7")
        shows("Pending", "2 / 7")
        shows("Approved", "3 / 7")
        shows("Rejected", "1 / 7")
        shows("Total Alerts", "3", "2 active")
        shows("Total Polls", "1", "1 active")
        shows("Total Announcements", "2", "1 active")
        shows("Total Events", "1")
    }
}
