/*
 * Fetches announcements with the stored token through ResidentListScreen and draws each as a card
 * with a priority chip, the details, the date and a Completed or Upcoming chip.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.network.HttpHelper
import com.example.suggestionapp.ui.theme.MediumGreen
import org.json.JSONObject

@Composable
fun AnnouncementsScreen(navController: NavHostController) = ResidentListScreen(navController, "Announcements", "No announcements yet", { token ->
    JSONObject(HttpHelper.getWithAuth("https://api.example/api/announcements", token)).mapObjects("announcements") {
        // A missing isCompleted reads as false, so that announcement shows as Upcoming; a missing
        // id makes the whole load fail.
        Announcement(getString("id"), optString("title"), optString("date"), optString("details"), optString("category"), optString("priority"), optString("status"), optString("createdBy"), optString("createdAt"), optBoolean("isCompleted"))
    }
}) { announcement, _ ->
    ResidentCard {
        // Uses the same priority chip and colours as the alert cards.
        ResidentCardTitle(announcement.title) { ResidentChip(announcement.priority.uppercase(), residentPriorityColor(announcement.priority)) }
        Text(announcement.details, color = Color.DarkGray, fontSize = 14.sp)
        // SpaceBetween puts the date at the left edge and the state chip at the right.
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text(announcement.date, color = Color.Gray, fontSize = 12.sp)
            if (announcement.isCompleted) ResidentChip("Completed", Color.Gray) else ResidentChip("Upcoming", MediumGreen)
        }
    }
}
