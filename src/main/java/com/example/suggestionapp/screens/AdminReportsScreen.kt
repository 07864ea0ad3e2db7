/*
 * Builds the admin reports screen: on first composition it fetches complaints, alerts, polls,
 * announcements and events with the stored token, reduces each list to counts in a ReportsData,
 * and shows those counts in two cards. The counts live in one MutableState that starts at all
 * zeros, so the cards render before the fetch finishes and update when loadReports returns. A
 * failed fetch leaves the zeros in place and shows the exception message above the cards. StatRow
 * and BarChartItem are public row widgets, one for a total beside its active part and one for a
 * value shown as a share of a bar.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.screens.admin.fetchAlerts
import com.example.suggestionapp.screens.admin.fetchComplaints
import com.example.suggestionapp.screens.admin.fetchEvents
import com.example.suggestionapp.screens.admin.fetchPolls
import com.example.suggestionapp.ui.theme.BackgroundGreen
import com.example.suggestionapp.ui.theme.DarkGreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun AdminReportsScreen(navController: NavHostController) {
    val token = rememberAuth("token")
    val reportsData = remember { mutableStateOf(ReportsData()) }
    var error by remember { mutableStateOf("") }
    // Keyed on Unit, the load runs once when the screen enters composition and is cancelled if it
    // leaves. The token read at that moment is the one used.
    LaunchedEffect(Unit) {
        try {
            // A single assignment replaces all counts together, so the cards never mix old and new
            // figures.
            reportsData.value = loadReports(token)
        } catch (e: Exception) {
            error = e.message ?: "Failed to load reports"
        }
    }
    Column(Modifier.fillMaxSize().background(BackgroundGreen)) {
        AdminTopBar("Reports", navController)
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            if (error.isNotEmpty()) Text(error, color = ChartRed)
            ReportCard("Suggestions (${reportsState(reportsData).totalSuggestions})") {
                with(ReportsBarChartsContent(reportsData)) { invoke() }
            }
            Spacer(Modifier.height(16.dp))
            ReportCard("Overview") {
                with(ReportsStatsContent(reportsData)) { invoke() }
            }
        }
    }
}

private suspend fun loadReports(token: String): ReportsData {
    // Local helper that turns a response body into the items under the given key, keeping each one
    // as it is so the counts below can read its fields.
    fun list(body: String, key: String) = jsonList(body, key) { this }
    val complaints = list(fetchComplaints(token), "complaints")
    val alerts = list(fetchAlerts(token), "alerts")
    val polls = list(fetchPolls(token), "polls")
    // The announcements request is built and invoked inside withContext(Dispatchers.IO), and its
    // body is parsed back on the calling context.
    val announcements = list(withContext(Dispatchers.IO) { AnnouncementsRequest(token)() }, "announcements")
    // Counts complaints whose status string equals s exactly. For statuses pending, resolved,
    // resolved and in-progress, the total is 4, pending 1, approved 2 and rejected 0, so
    // in-progress items appear only in the total.
    fun status(s: String) = complaints.count { it.optString("status") == s }
    // Active means switched on and not past its expiry date, as the resident lists show them.
    return ReportsData(
        totalSuggestions = complaints.size,
        pendingSuggestions = status("pending"),
        approvedSuggestions = status("resolved"),
        rejectedSuggestions = status("rejected"),
        totalAlerts = alerts.size,
        activeAlerts = alerts.count { it.optBoolean("isActive") && it.notExpired() },
        totalPolls = polls.size,
        activePolls = polls.count { it.optString("status") == "active" && it.notExpired() },
        totalAnnouncements = announcements.size,
        activeAnnouncements = announcements.count { !it.optBoolean("isCompleted") },
        totalEvents = list(fetchEvents(token), "events").size
    )
}

/**
 * White full-width card with a bold DarkGreen title inset 20dp from the top-left, followed by the
 * caller's column content.
 */
@Composable
private fun ReportCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Text(title, Modifier.padding(start = 20.dp, top = 20.dp), DarkGreen, 18.sp, fontWeight = FontWeight.Bold)
        content()
    }
}

/**
 * Every count defaults to zero, which is what the screen shows before a load and after a failed
 * one. Each active count is a subset of its total, and the three suggestion status counts need not
 * add up to totalSuggestions.
 */
data class ReportsData(
    val totalSuggestions: Int = 0, val pendingSuggestions: Int = 0, val approvedSuggestions: Int = 0,
    val rejectedSuggestions: Int = 0, val totalAlerts: Int = 0, val activeAlerts: Int = 0, val totalPolls: Int = 0,
    val activePolls: Int = 0, val totalAnnouncements: Int = 0, val activeAnnouncements: Int = 0, val totalEvents: Int = 0
)

/**
 * Plain read of the state's value. Called inside a composable, the read subscribes that composable
 * to later updates, so the suggestions title refreshes when new data is stored.
 */
fun reportsState(reportsData: MutableState<ReportsData>): ReportsData = reportsData.value

/** One labelled count with its active share; read out as one item. */
@Composable
fun StatRow(label: String, total: Int, active: Int, activeLabel: String) {
    Row(Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}) {
        Text(label, Modifier.weight(1f), fontSize = 16.sp)
        Column(horizontalAlignment = Alignment.End) {
            Text("$total", color = DarkGreen, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // The active count and its label share one smaller grey line, so 3 and "active" show
            // as "3 active".
            Text("$active $activeLabel", color = MediumGray, fontSize = 13.sp)
        }
    }
}

/** A labelled horizontal bar whose filled part is value/total of the width. */
@Composable
fun BarChartItem(label: String, value: Int, total: Int, color: Color) {
    Column(Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}) {
        Row {
            Text(label, Modifier.weight(1f), fontSize = 14.sp)
            Text("$value / $total", fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(6.dp))
        val shape = RoundedCornerShape(5.dp)
        // The light grey track spans the full width, and the coloured bar is drawn inside it with
        // the same rounded shape so both left ends line up.
        Box(Modifier.fillMaxWidth().height(10.dp).background(Color(0xFFEEEEEE), shape)) {
            // Share of the bar to fill: value 3 of total 4 fills 0.75 of the width. A total of
            // zero or less yields an empty bar rather than a division by zero.
            val fraction = if (total > 0) value.toFloat() / total else 0f
            Box(Modifier.fillMaxWidth(fraction).height(10.dp).background(color, shape))
        }
    }
}

/**
 * Chart colours shared across screens; ChartRed also colours the load error text above.
 */
val ChartYellow = Color(0xFFFFC107)
val ChartRed = Color(0xFFF44336)
