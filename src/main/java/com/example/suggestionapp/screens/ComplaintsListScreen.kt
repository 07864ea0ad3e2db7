/*
 * Loads every complaint from the getAll path through ResidentListScreen and draws each as a
 * Suggestion card with its name, status chip, date and description.
 */
package com.example.suggestionapp.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.network.HttpHelper
import org.json.JSONObject

@Composable
fun ComplaintsListScreen(navController: NavHostController) = ResidentListScreen(navController, "All Suggestions", "No suggestions yet", { token ->
    JSONObject(HttpHelper.getWithAuth("https://api.example/api/complaints/getAll", token)).mapObjects("complaints") {
        // Only id is required; other missing keys become empty strings.
        Suggestion(getString("id"), optString("name"), optString("date"), optString("description"), optString("status"), optString("phoneno"), optString("createdAt"))
    }
}) { suggestion, _ ->
    ResidentCard {
        // The status is shown as sent; a status outside the colour function's list, e.g.
        // "pending", is drawn in orange.
        ResidentCardTitle(suggestion.name) { ResidentChip(suggestion.status, suggestionStatusColor(suggestion.status)) }
        Text(suggestion.date, color = Color.Gray, fontSize = 12.sp)
        Text(suggestion.description, fontSize = 14.sp)
    }
}
