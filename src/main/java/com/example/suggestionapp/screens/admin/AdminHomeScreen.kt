/*
 * Shows the admin dashboard: a header, six count cards and a list of links to the admin management
 * screens. On first composition a LaunchedEffect reads the saved token and role. It sends anyone
 * who is not an admin to login. Otherwise it calls loadDashboardStats, which fetches five lists at
 * once and reduces them to counts. The result goes into the composable's stats state, so the cards
 * recompose when it arrives, and any failure is shown as a red error line instead. StatCard draws
 * one count and merges its two texts into a single accessibility node.
 */
package com.example.suggestionapp.screens.admin

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.R
import com.example.suggestionapp.screens.jsonList
import com.example.suggestionapp.screens.notExpired
import com.example.suggestionapp.ui.theme.BackgroundGreen
import com.example.suggestionapp.ui.theme.DarkGreen
import com.example.suggestionapp.ui.theme.MediumGreen
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

@Composable
fun AdminHomeScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Starts from DashboardStats() and is replaced once by the loaded result; if loading fails it
    // keeps that initial value.
    var stats by remember { mutableStateOf(DashboardStats()) }
    // An empty string means no error; the red line at the top of the list is drawn only when this
    // is non-empty.
    var error by remember { mutableStateOf("") }

    // Keyed on Unit, so it runs once when the screen enters composition rather than on every
    // recomposition, and it is cancelled if the screen leaves.
    LaunchedEffect(Unit) {
        val prefs = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)
        val token = prefs.getString("token", null)
        // isNullOrEmpty smart-casts token to a non-null String past this check, which is why it
        // can be passed to loadDashboardStats. A stored token with any role other than exactly
        // "admin" is treated the same as no token.
        if (token.isNullOrEmpty() || prefs.getString("role", null) != "admin") {
            // Popping up to the graph id inclusively clears the whole back stack, so Back from the
            // login screen cannot return to this dashboard.
            navController.navigate("login") { popUpTo(navController.graph.id) { inclusive = true } }
            return@LaunchedEffect
        }
        try {
            stats = loadDashboardStats(token)
        } catch (e: Exception) {
            // A null exception message falls back to a fixed text, so the error line is never
            // blank once an error has occurred.
            error = e.message ?: "Failed to load statistics"
        }
    }

    Column(Modifier.fillMaxSize().background(BackgroundGreen).verticalScroll(rememberScrollState())) {
        Surface(Modifier.fillMaxWidth().shadow(4.dp), color = DarkGreen) {
            Row(Modifier.padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(painterResource(R.drawable.img), null, Modifier.size(36.dp), tint = Color.Unspecified)
                Spacer(Modifier.width(10.dp))
                Column {
                    Text("Zest App", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    Text("Admin Dashboard", color = Color.White, fontSize = 14.sp)
                }
            }
        }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (error.isNotEmpty()) Text(error, color = Color.Red)
            // Six title/count pairs chunked by two give three rows. Each card gets weight 1f, so
            // both cards in a row share its width equally. The labels say suggestions while the
            // fields are named complaints; the two are matched only by position in this list.
            listOf(
                "Total Users" to stats.totalUsers, "Active Alerts" to stats.activeAlerts,
                "Pending Suggestions" to stats.pendingComplaints, "Resolved Suggestions" to stats.resolvedComplaints,
                "Active Polls" to stats.activePolls, "Total Events" to stats.totalEvents
            ).chunked(2).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    row.forEach { (title, count) -> StatCard(title, count, Modifier.weight(1f)) }
                }
            }
            Text("Manage", color = DarkGreen, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // Each route string is passed unchanged to navigate, so it must match a destination
            // registered with navController; an unknown route makes navigate throw.
            listOf(
                "Suggestions" to "adminsuggestions", "Alerts" to "adminalerts", "Events" to "adminevents",
                "Polls" to "adminpolls", "Users" to "adminusers", "Announcements" to "adminannouncements",
                "Reports" to "adminreports", "Settings" to "adminsettings"
            ).forEach { (title, route) ->
                Card(
                    onClick = { navController.navigate(route) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(title, color = DarkGreen, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = MediumGreen)
                    }
                }
            }
        }
    }
}

@Composable
private fun StatCard(title: String, count: Int, modifier: Modifier) {
    // mergeDescendants joins the title and count into one semantics node. Accessibility services
    // then read them together, and a test can match a single node that holds both texts.
    Card(
        modifier.semantics(mergeDescendants = true) {},
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        Column(Modifier.padding(12.dp)) {
            // maxLines = 1 keeps every title on one line, so a long title is cut off rather than
            // growing the card.
            Text(title, color = Color.Gray, fontSize = 11.sp, maxLines = 1)
            Text(count.toString(), color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Runs the five fetches concurrently inside coroutineScope. If any one throws, the others are
 * cancelled and the exception reaches the catch block in AdminHomeScreen.
 */
private suspend fun loadDashboardStats(token: String): DashboardStats = coroutineScope {
    // Each deferred is paired with the JSON key its body is read under. map awaits them in list
    // order, and jsonList with the mapper { this } keeps each element as the object it parses to.
    val lists = listOf(
        async { fetchUsers(token) } to "users", async { fetchAlerts(token) } to "alerts",
        async { fetchComplaints(token) } to "complaints", async { fetchPolls(token) } to "polls",
        async { fetchEvents(token) } to "events"
    ).map { (body, key) -> jsonList(body.await(), key) { this } }
    // The destructuring depends on the order above: users, alerts, complaints, polls, events.
    // Reordering that list would swap counts without any error.
    val (users, alerts, complaints, polls, events) = lists
    // Example: complaints with statuses resolved, pending, pending and rejected give pending 2 and
    // resolved 1, and the rejected one is counted in neither. An alert counts as active only when
    // isActive is true (optBoolean gives false when the field is missing) and notExpired holds. A
    // poll counts only when its status is exactly "active" and notExpired holds.
    DashboardStats(
        totalUsers = users.size,
        activeAlerts = alerts.count { it.optBoolean("isActive") && it.notExpired() },
        pendingComplaints = complaints.count { it.optString("status") == "pending" },
        activePolls = polls.count { it.optString("status") == "active" && it.notExpired() },
        totalEvents = events.size,
        resolvedComplaints = complaints.count { it.optString("status") == "resolved" }
    )
}
