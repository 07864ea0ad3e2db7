/*
 * Builds the home dashboard. On entry it reads a saved token and sends the user to login if there
 * is none; otherwise it fetches five lists from the server at once to fill summary counts and
 * short previews of recent alerts and announcements. HomeScreen owns all the state and passes
 * setter lambdas to loadHomeData, which manages the loading flags and runs fetchHomeData, where
 * one child coroutine per endpoint parses JSON on an IO thread and writes back on the main thread.
 * The refresh button repeats the same load, and logout clears the saved preferences before
 * returning to login. The other composables only draw the values they receive and route taps to
 * navigation destinations.
 */
package com.example.suggestionapp.screens

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Announcement
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Poll
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.R
import com.example.suggestionapp.components.BottomNavigationBar
import com.example.suggestionapp.network.HttpHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Each endpoint answers with a JSON object that holds its list under the key fetchHomeData pairs
 * with it, plus an optional "total" field.
 */
private const val ALERTS_API_URL = "https://api.example/api/alerts"
private const val ANNOUNCEMENTS_API_URL = "https://api.example/api/announcements"
/**
 * Name of the preferences file that holds "token" and "userName"; the logout dialog clears the
 * whole file.
 */
private const val AUTH_PREFS = "auth_prefs"
private const val EVENTS_API_URL = "https://api.example/api/events"
private const val POLLS_API_URL = "https://api.example/api/polls/active"
private const val SUGGESTIONS_API_URL = "https://api.example/api/complaints/getAll"
private const val TAG = "HomeScreen"

/**
 * Shared palette for the header, cards, badges and spinner on this screen.
 */
private val ThemeGreen = Color(0xFF2E7D32)
private val ThemeDarkGreen = Color(0xFF1B5E20)
private val ThemeLightGreen = Color(0xFF4CAF50)
private val ThemeBackground = Color(0xFFF1F8F4)
private val White = Color(0xFFFFFFFF)

@Composable
fun HomeScreen(navController: NavHostController) {

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so the preferences object is looked up once, not on every recomposition.
    val sharedPref = remember {
        context.getSharedPreferences(AUTH_PREFS, Context.MODE_PRIVATE)
    }

    // Counts hold the server totals, while the recent lists hold at most three items each, so a
    // count can be larger than the rows shown below it.
    var recentAlerts by remember { mutableStateOf<List<HomeAlert>>(emptyList()) }
    var recentAnnouncements by remember { mutableStateOf<List<HomeAnnouncement>>(emptyList()) }
    var totalAlertsCount by remember { mutableStateOf(0) }
    var totalPollsCount by remember { mutableStateOf(0) }
    var totalAnnouncementsCount by remember { mutableStateOf(0) }
    var totalEventsCount by remember { mutableStateOf(0) }
    var totalSuggestionsCount by remember { mutableStateOf(0) }

    // isLoading starts true, so the first frame already shows the spinner before the effect below
    // has run.
    var isLoading by remember { mutableStateOf(true) }
    var isRefreshing by remember { mutableStateOf(false) }
    var showLogoutDialog by remember { mutableStateOf(false) }

    // When not refreshing, the initial and target values are both 0, so the icon stays still;
    // while refreshing, it turns 0 to 360 degrees every 1000 ms and restarts, reaching 90 degrees
    // at 250 ms.
    val infiniteTransition = rememberInfiniteTransition(label = "refresh")
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = if (isRefreshing) 360f else 0f,
        animationSpec = infiniteRepeatable(
            tween(1000, easing = LinearEasing),
            RepeatMode.Restart
        ), label = "rotation"
    )

    // Keyed on Unit, so it runs once when HomeScreen enters composition and not on later
    // recompositions.
    LaunchedEffect(key1 = Unit) {
        val token = sharedPref.getString("token", null)
        if (token.isNullOrEmpty()) {
            // Popping "home" inclusively removes this screen from the back stack, so pressing back
            // on login does not return to a dashboard without a token.
            navController.navigate("login") { popUpTo("home") { inclusive = true } }
        } else {
            // The setters write into the remembered states above. loadHomeData launches on the
            // composition scope, so its work is cancelled when HomeScreen leaves composition.
            // The first load leaves isRefreshing down, so the list shows its spinner.
            loadHomeData(scope, {isLoading = it}, {}, {totalAlertsCount = it}, {recentAlerts = it}, {totalAnnouncementsCount = it}, {recentAnnouncements = it}, {totalPollsCount = it}, {totalEventsCount = it}, {totalSuggestionsCount = it}, token)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The token is read again at tap time, so the current saved value is used; when it is null
        // the tap does nothing. Unlike the first load, this passes the real isRefreshing setter.
        HomeScreenHeader(
            onRefresh = {
                val token = sharedPref.getString("token", null)
                if (token != null) loadHomeData(scope, {isLoading = it}, {isRefreshing = it}, {totalAlertsCount = it}, {recentAlerts = it}, {totalAnnouncementsCount = it}, {recentAnnouncements = it}, {totalPollsCount = it}, {totalEventsCount = it}, {totalSuggestionsCount = it}, token)
            },
            onLogout = { showLogoutDialog = true },
            rotation = rotation
        )
        if (showLogoutDialog) {
            AlertDialog(
                onDismissRequest = { showLogoutDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        sharedPref.edit().clear().apply()
                        navController.navigate("login") { popUpTo("home") { inclusive = true } }
                    }) { Text("Logout") }
                },
                dismissButton = {
                    TextButton(onClick = { showLogoutDialog = false }) { Text("Cancel") }
                },
                title = { Text("Logout") },
                text = { Text("Are you sure you want to logout?") }
            )
        }

        // weight(1f) gives the list all the height left between the header and the bottom bar; the
        // 100 dp bottom padding leaves empty space after the last item.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 20.dp),
            contentPadding = PaddingValues(top = 24.dp, bottom = 100.dp)
        ) {
            item { WelcomeCard(sharedPref) }

            // A refresh also raises isRefreshing, so this shows the spinner only when
            // isLoading is true without a refresh in progress. During a refresh the grid and sections
            // stay visible with their previous values.
            if (isLoading && !isRefreshing) {
                item {
                    CircularLoading()
                }
            } else {
                item {
                    SummaryGrid(
                        alerts = totalAlertsCount,
                        polls = totalPollsCount,
                        ann = totalAnnouncementsCount,
                        events = totalEventsCount,
                        suggestions = totalSuggestionsCount,
                        navController = navController
                    )
                }
                item { Spacer(Modifier.height(24.dp)) }
                // A section is left out entirely when its list is empty, so a failed or empty
                // alerts request shows no header. The badge shows the server total: with a total
                // of 12, the badge reads 12 above three rows.
                if (recentAlerts.isNotEmpty()) {
                    item { SectionHeader("Recent Alerts", totalAlertsCount) { navController.navigate("alerts") } }
                    items(recentAlerts) { AlertItem(it) }
                    item { Spacer(Modifier.height(24.dp)) }
                }
                if (recentAnnouncements.isNotEmpty()) {
                    item { SectionHeader("Recent Announcements", totalAnnouncementsCount) { navController.navigate("announcements") } }
                    items(recentAnnouncements) { AnnouncementItem(it) }
                }
            }
        }
        BottomNavigationBar(navController = navController)
    }
}

/**
 * Draws only the bar. The rotation comes from the caller's transition and turns only the refresh
 * icon.
 */
@Composable
fun HomeScreenHeader(onRefresh: () -> Unit, onLogout: () -> Unit, rotation: Float) {
    Surface(modifier = Modifier.fillMaxWidth().shadow(4.dp), color = ThemeGreen) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(painter = painterResource(id = R.drawable.img), contentDescription = null, modifier = Modifier.size(36.dp), tint = Color.Unspecified)
                Spacer(Modifier.width(10.dp))
                Text("Zest App", color = White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            }
            Row(verticalAlignment = Alignment.Top) {
                IconButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, null, modifier = Modifier.rotate(rotation), tint = White) }
                IconButton(onClick = onLogout) { Icon(Icons.Default.ExitToApp, null, tint = White) }
            }
        }
    }
}

/**
 * Alerts and Polls share a row, as do Announcements and Events; weight(1f) splits each row in
 * half. Suggestions spans the full width and opens the "complaints" route.
 */
@Composable
fun SummaryGrid(alerts: Int, polls: Int, ann: Int, events: Int, suggestions: Int, navController: NavHostController) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            SummaryCard("Alerts", alerts, Color(0xFFE8F5E9), ThemeGreen, Icons.Default.Notifications, Modifier.weight(1f)) { navController.navigate("alerts") }
            SummaryCard("Polls", polls, Color(0xFFE8F5E9), ThemeGreen, Icons.Default.Poll, Modifier.weight(1f)) { navController.navigate("poll") }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            SummaryCard("Announcements", ann, Color(0xFFE8F5E9), ThemeGreen, Icons.Default.Announcement, Modifier.weight(1f)) { navController.navigate("announcements") }
            SummaryCard("Events", events, Color(0xFFE8F5E9), ThemeGreen, Icons.Default.Event, Modifier.weight(1f)) { navController.navigate("events") }
        }
        SummaryCard("Suggestions", suggestions, Color(0xFFE8F5E9), ThemeGreen, Icons.Default.Lightbulb, Modifier.fillMaxWidth()) { navController.navigate("complaints") }
    }
}

/**
 * The whole card is the tap target. bgColor fills only the circle behind the icon, the card body
 * is always white, and the title is cut to one line with an ellipsis.
 */
@Composable
fun SummaryCard(title: String, count: Int, bgColor: Color, iconColor: Color, icon: ImageVector, modifier: Modifier, onClick: () -> Unit) {
    Card(modifier = modifier.clickable { onClick() }, shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = White), elevation = CardDefaults.cardElevation(2.dp)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(36.dp).background(bgColor, CircleShape), contentAlignment = Alignment.Center) {
                Icon(imageVector = icon, null, modifier = Modifier.size(20.dp), tint = iconColor)
            }
            Spacer(Modifier.width(8.dp))
            Column {
                Text(title, color = Color.Gray, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(count.toString(), color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Only the "View All" text is tappable; the title and the count badge are not.
 */
@Composable
private fun SectionHeader(title: String, count: Int, onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, color = ThemeDarkGreen, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(8.dp))
            Surface(shape = RoundedCornerShape(4.dp), color = ThemeGreen.copy(alpha = 0.1f)) {
                Text(count.toString(), color = ThemeGreen, fontSize = 10.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp))
            }
        }
        Text("View All", color = ThemeGreen, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable { onClick() })
    }
}

private fun loadHomeData(scope: CoroutineScope, setLoading: (Boolean) -> Unit, setRefreshing: (Boolean) -> Unit, setAlertsCount: (Int) -> Unit, setRecentAlerts: (List<HomeAlert>) -> Unit, setAnnouncementsCount: (Int) -> Unit, setRecentAnnouncements: (List<HomeAnnouncement>) -> Unit, setPollsCount: (Int) -> Unit, setEventsCount: (Int) -> Unit, setSuggestionsCount: (Int) -> Unit, token: String) {
    // Both flags go up before the launch and come down together in finally, so success, failure
    // and cancellation all end with isLoading and isRefreshing false. Because setRefreshing(true)
    // reaches isRefreshing only from the refresh button, the list shows its spinner on the first
    // load and keeps its values during a refresh.
    setLoading(true); setRefreshing(true)
    scope.launch {
        try {
            // coroutineScope suspends until every child launched by fetchHomeData finishes, so
            // finally runs after the data arrives, not as soon as the five launches return. If any
            // child fails, its siblings are cancelled and the error is rethrown into the catch
            // below.
            coroutineScope {
                fetchHomeData(
                    token,
                    setAlertsCount, setRecentAlerts, setAnnouncementsCount, setRecentAnnouncements,
                    setPollsCount, setEventsCount, setSuggestionsCount
                )
            }
        } catch (e: Exception) {
            // Network errors, JSON errors and a missing "id" all end up here, and cancellation is
            // caught and logged too. Lists delivered before the failure keep their new values, and
            // the rest keep their previous ones.
            Log.e(TAG, "Data Load Error: ${e.message}")
        } finally { setLoading(false); setRefreshing(false) }
    }
}

/**
 * Built only in fetchHomeData. A missing "id" fails the whole load, while other missing fields
 * come through as empty text.
 */
data class HomeAnnouncement(
    val id: String,
    val title: String,
    val details: String,
    val date: String,
    val priority: String
)

/**
 * userName is read from the preferences each time the card composes and is not observed, so a
 * later change appears only on recomposition. A missing name leaves the line blank.
 */
@Composable
fun WelcomeCard(sharedPref: SharedPreferences) {
    Card(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = ThemeGreen)) {
        Column(modifier = Modifier.padding(20.dp)) {
            Text("Welcome back,", color = White.copy(alpha = 0.8f), fontSize = 14.sp)
            Text(sharedPref.getString("userName", null).orEmpty(), color = White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text("Here is what is happening in your colony", color = White.copy(alpha = 0.8f), fontSize = 12.sp)
        }
    }
}

/**
 * Centred spinner with fixed padding, shown as one list item in place of the grid and sections.
 */
@Composable
fun CircularLoading() {
    Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = ThemeGreen)
    }
}

/**
 * Priority is matched case-insensitively, so "High" and "HIGH" are red and "medium" is orange; any
 * other value, including none, falls back to green.
 */
@Composable
fun AlertItem(alert: HomeAlert) {
    val color = when (alert.priority.lowercase()) { "high" -> Color(0xFFD32F2F); "medium" -> Color(0xFFF57C00); else -> ThemeGreen }
    HomeRow(Icons.Default.Notifications, color, alert.title, alert.message, alert.timeAgo)
}

/**
 * Always green, with the date string shown exactly as the server sent it.
 */
@Composable
fun AnnouncementItem(announcement: HomeAnnouncement) {
    HomeRow(Icons.Default.Announcement, ThemeGreen, announcement.title, announcement.details, announcement.date)
}

/**
 * The weighted text column shrinks to fit, so the trailing text keeps its full width. The title is
 * cut to one line and the body to two.
 */
@Composable
private fun HomeRow(icon: ImageVector, color: Color, title: String, text: String, trailing: String) {
    Card(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = White), elevation = CardDefaults.cardElevation(1.dp)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(36.dp).background(color.copy(alpha = 0.15f), CircleShape), contentAlignment = Alignment.Center) {
                Icon(icon, null, modifier = Modifier.size(20.dp), tint = color)
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = Color.Black, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(text, color = Color.Gray, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.width(8.dp))
            Text(trailing, color = Color.Gray, fontSize = 11.sp)
        }
    }
}

/**
 * Returns as soon as the five children are launched and does not wait for them, so the caller must
 * await them, as loadHomeData does through coroutineScope.
 */
fun CoroutineScope.fetchHomeData(
    token: String, setAlertsCount: (Int) -> Unit, setRecentAlerts: (List<HomeAlert>) -> Unit,
    setAnnouncementsCount: (Int) -> Unit, setRecentAnnouncements: (List<HomeAnnouncement>) -> Unit,
    setPollsCount: (Int) -> Unit, setEventsCount: (Int) -> Unit, setSuggestionsCount: (Int) -> Unit
) {
    // One child per list, so the five requests run side by side; the results are handed over on
    // the main thread, where Compose state is written.
    fun load(url: String, key: String, setCount: (Int) -> Unit, setRecent: (List<JSONObject>) -> Unit = {}) =
        launch(Dispatchers.IO) {
            // The whole response body is parsed as one JSON object; a body that is not an object
            // throws JSONException and fails this child.
            val json = JSONObject(HttpHelper.getWithAuth(url, token))
            // getJSONArray throws if the key is missing or does not hold an array, which also
            // fails the load.
            val list = json.getJSONArray(key)
            // Takes at most the first three entries: with five items it reads indices 0, 1 and 2,
            // and with an empty array it yields an empty list.
            val recent = (0 until minOf(3, list.length())).map { list.getJSONObject(it) }
            withContext(Dispatchers.Main) {
                // Uses the server's "total" when it is present and numeric, otherwise the array
                // length: an answer with five items and no "total" gives 5.
                setCount(json.optInt("total", list.length()))
                // For polls, events and suggestions this is the default no-op, so only their
                // counts are kept.
                setRecent(recent)
            }
        }
    // The mapping runs inside the main-thread block because setRecent is called there. A missing
    // "id" throws after the count has already been set, so the count updates while the preview
    // does not.
    load(ALERTS_API_URL, "alerts", setAlertsCount) { recent ->
        setRecentAlerts(recent.map { HomeAlert(it.getString("id"), it.optString("title"), it.optString("message"), it.optString("timeAgo"), it.optString("priority")) })
    }
    load(ANNOUNCEMENTS_API_URL, "announcements", setAnnouncementsCount) { recent ->
        setRecentAnnouncements(recent.map { HomeAnnouncement(it.getString("id"), it.optString("title"), it.optString("details"), it.optString("date"), it.optString("priority")) })
    }
    // Polls, events and suggestions feed only the summary grid, so no recent list is mapped for
    // them.
    load(POLLS_API_URL, "polls", setPollsCount)
    load(EVENTS_API_URL, "events", setEventsCount)
    load(SUGGESTIONS_API_URL, "complaints", setSuggestionsCount)
}
