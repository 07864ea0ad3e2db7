/*
 * Loads events through ResidentListScreen and draws each as a card whose horizontal gradient is
 * picked from EventColors by category. White text and icon rows show the date and time, the
 * location and the organizer, with EventLine laying out each icon row.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

@Composable
fun EventsScreen(navController: NavHostController) = ResidentListScreen(navController, "Events", "No upcoming events", { token ->
    JSONObject(HttpHelper.getWithAuth("https://api.example/api/events", token)).mapObjects("events") {
        // The one date string is passed for two constructor fields, so both hold the raw value
        // from the server.
        val date = optString("date")
        Event(getString("id"), optString("title"), optString("description"), date, date, optString("time"), optString("location"), optString("category"), optString("organizer"), optString("createdBy"))
    }
}) { event, _ ->
    val (start, end) = when (event.category.lowercase()) {
        "meeting" -> EventColors.MeetingStart to EventColors.MeetingEnd
        "celebration" -> EventColors.CelebrationStart to EventColors.CelebrationEnd
        "maintenance" -> EventColors.MaintenanceStart to EventColors.MaintenanceEnd
        "sports" -> EventColors.SportsStart to EventColors.SportsEnd
        else -> EventColors.GeneralStart to EventColors.GeneralEnd
    }
    // The category is lower-cased before matching, so "Sports" gets the sports pair; unknown or
    // empty categories get the general pair.
    ResidentCard(Brush.horizontalGradient(listOf(start, end))) {
        ResidentCardTitle(event.title, Color.White) { ResidentChip(event.category.uppercase(), Color.White) }
        if (event.description.isNotBlank()) Text(event.description, color = Color.White, fontSize = 14.sp)
        // trim removes the two spaces when time is empty, so the line then holds only the date.
        EventLine(Icons.Default.CalendarToday, "${event.formattedDate}  ${event.time}".trim())
        // Blank locations and descriptions are skipped, but the organizer line below is always
        // drawn, as "Organized by " when the organizer is empty.
        if (event.location.isNotBlank()) EventLine(Icons.Default.LocationOn, event.location)
        EventLine(Icons.Default.Person, "Organized by ${event.organizer}")
    }
}

/**
 * One white row of a 16dp icon, a 6dp gap and 13sp text; the icon has no content description.
 */
@Composable
private fun EventLine(icon: ImageVector, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = Color.White, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(text, color = Color.White, fontSize = 13.sp)
    }
}
