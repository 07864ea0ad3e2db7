package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.network.HttpHelper
import com.example.suggestionapp.ui.theme.DarkGreen
import org.json.JSONObject

@Composable
fun ComplaintsListScreen(navController: NavHostController) = ResidentListScreen(navController, "All Suggestions", "No suggestions yet", { token ->
    JSONObject(HttpHelper.getWithAuth("https://api.example/api/complaints/getAll", token)).mapObjects("complaints") {
        Suggestion(getString("id"), optString("name"), optString("date"), optString("description"), optString("status"), optString("phoneno"), optString("createdAt"))
    }
}) { suggestion, _ -> SuggestionRow(suggestion) }

@Composable
private fun SuggestionRow(suggestion: Suggestion) {
    val statusColor = when (suggestion.status) {
        "resolved" -> Color(0xFF2E7D32)
        "rejected" -> Color(0xFFD32F2F)
        "in-progress" -> Color(0xFF1976D2)
        else -> Color(0xFFF57C00)
    }
    Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(2.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(suggestion.name, fontWeight = FontWeight.Bold, color = DarkGreen)
                Surface(shape = RoundedCornerShape(12.dp), color = statusColor.copy(alpha = 0.15f)) {
                    Text(suggestion.status, color = statusColor, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
                }
            }
            Text(suggestion.date, color = Color.Gray, fontSize = 12.sp)
            Text(suggestion.description, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
        }
    }
}
