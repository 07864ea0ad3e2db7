/*
 * Builds the resident list screens from one shared shell and draws the alerts with it.
 * ResidentListScreen reads the saved token and calls its load lambda once on the IO dispatcher. It
 * keeps the result as state and shows a spinner, an error, an empty message or a LazyColumn whose
 * items go through the caller's row lambda along with the token. The card, title-row and chip
 * composables here give the resident lists a shared look, and the two colour functions map status
 * and priority strings to colours.
 */
package com.example.suggestionapp.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.components.AppHeader
import com.example.suggestionapp.components.BottomNavigationBar
import com.example.suggestionapp.models.Alert
import com.example.suggestionapp.models.AlertsResponse
import com.example.suggestionapp.network.HttpHelper
import com.example.suggestionapp.ui.theme.BackgroundGreen
import com.example.suggestionapp.ui.theme.DarkGreen
import com.example.suggestionapp.ui.theme.MediumGreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Fetches alerts with the stored token and parses the body into an AlertsResponse, of which only
 * the alerts list reaches the screen; each alert becomes one card.
 */
@Composable
fun AlertsScreen(navController: NavHostController) = ResidentListScreen(navController, "Alerts", "No active alerts", { token ->
    val body = JSONObject(HttpHelper.getWithAuth("https://api.example/api/alerts", token))
    // optBoolean, optInt and optString yield false, 0 and an empty string for missing keys, so of
    // the keys read here only a missing id fails the parse.
    AlertsResponse(body.optBoolean("success"), body.mapObjects("alerts") {
        // getString throws a JSONException when id is absent; ResidentListScreen catches it and
        // shows its message in place of the list.
        Alert(getString("id"), optString("title"), optString("message"), optString("timeAgo"), optString("priority"), optString("createdAt"), optString("createdBy"))
    }, body.optInt("total"), body.optString("message")).alerts
}) { alert, _ ->
    ResidentCard {
        // The chip text is the priority upper-cased, while residentPriorityColor lower-cases it,
        // so "High" shows as HIGH in the high-priority colour.
        ResidentCardTitle(alert.title) { ResidentChip(alert.priority.uppercase(), residentPriorityColor(alert.priority)) }
        Text(alert.message, color = Color.DarkGray, fontSize = 14.sp)
        // An empty timeAgo or createdBy still leaves the separator, e.g. "2h ago · ".
        Text("${alert.timeAgo} · ${alert.createdBy}", color = Color.Gray, fontSize = 12.sp)
    }
}

/**
 * A resident list screen: AppHeader, [title], the items [load] returns for the stored token (run on
 * the IO dispatcher) drawn by [row], a spinner while loading, [emptyText] when there are none or the
 * server's message on failure, and the BottomNavigationBar.
 */
@Composable
internal fun <T> ResidentListScreen(
    navController: NavHostController, title: String, emptyText: String,
    load: (token: String?) -> List<T>, row: @Composable (T, String?) -> Unit
) {
    val context = LocalContext.current
    // Read once and kept across recompositions; null when no token is stored, and passed to load
    // unchanged.
    val token = remember { context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE).getString("token", null) }
    // null means still loading, which keeps that state apart from an empty result.
    var list by remember { mutableStateOf<List<T>?>(null) }
    var error by remember { mutableStateOf("") }
    // Keyed on Unit, the fetch runs once when the screen enters composition, not on each
    // recomposition, and nothing here runs it again.
    LaunchedEffect(Unit) {
        try {
            // load makes a blocking HTTP call, so it runs on IO; the result is assigned back on
            // the effect's own dispatcher.
            list = withContext(Dispatchers.IO) { load(token) }
        } catch (e: Exception) {
            // Any exception, JSON parse failures included, lands here; without a message the title
            // fills in, e.g. "Could not load Alerts".
            error = e.message ?: "Could not load $title"
        }
    }
    Column(Modifier.fillMaxSize().background(BackgroundGreen)) {
        AppHeader()
        Text(title, color = DarkGreen, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 0.dp))
        // weight(1f) gives the box the height left between the heading and the bottom bar, so the
        // bar stays at the bottom whatever the content.
        Box(Modifier.weight(1f).fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            // Copied to a local so the null and empty checks below can smart-cast; a delegated
            // property cannot.
            val shown = list
            when {
                // The error is checked first, so a failed load replaces the spinner instead of
                // leaving it spinning.
                error.isNotEmpty() -> Text(error, color = Color.Red)
                shown == null -> CircularProgressIndicator(color = DarkGreen)
                shown.isEmpty() -> Text(emptyText, color = Color.Gray)
                else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each row also gets the token so it can make its own authenticated calls, as
                    // the poll cards do.
                    items(shown) { row(it, token) }
                }
            }
        }
        BottomNavigationBar(navController)
    }
}

/** The objects of the array [key] (none when missing), each read by [read]. */
internal fun <T> JSONObject.mapObjects(key: String, read: JSONObject.() -> T): List<T> =
    optJSONArray(key)?.objects(read).orEmpty()

@Composable
internal fun ResidentCard(background: Brush = SolidColor(Color.White), content: @Composable ColumnScope.() -> Unit) {
    // The same shape goes to shadow and background so both follow the rounded corners; padding
    // comes last so it insets the content inside the card.
    val shape = RoundedCornerShape(16.dp)
    Column(
        Modifier.fillMaxWidth().shadow(2.dp, shape).background(background, shape).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp), content = content
    )
}

@Composable
internal fun ResidentCardTitle(title: String, color: Color = DarkGreen, chips: @Composable RowScope.() -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // weight(1f) lets the title take the free width and wrap, pushing the chips to the right
        // edge.
        Text(title, color = color, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        chips()
    }
}

@Composable
internal fun ResidentChip(text: String, color: Color) {
    // The chip is filled with its own colour at 15% alpha behind text in the full colour.
    Surface(shape = RoundedCornerShape(12.dp), color = color.copy(alpha = 0.15f)) {
        Text(text, color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
    }
}

/** The colour of a suggestion's status, in the resident and the admin lists. */
internal fun suggestionStatusColor(status: String) = when (status) {
    "resolved" -> MediumGreen
    "rejected" -> Color(0xFFD32F2F)
    "in-progress" -> Color(0xFF1976D2)
    else -> Color(0xFFF57C00)
}

/**
 * Lower-cased first, so any casing matches; anything other than high or low, including an empty
 * string, gets orange.
 */
internal fun residentPriorityColor(priority: String) = when (priority.lowercase()) {
    "high" -> Color(0xFFD32F2F)
    "low" -> MediumGreen
    else -> Color(0xFFF57C00)
}
