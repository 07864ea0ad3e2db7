package com.example.suggestionapp.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.components.AppHeader
import com.example.suggestionapp.components.BottomNavigationBar
import com.example.suggestionapp.network.HttpHelper
import com.example.suggestionapp.ui.theme.BackgroundGreen
import com.example.suggestionapp.ui.theme.DarkGreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException

@Composable
fun ComplaintsListScreen(navController: NavHostController) {
    val context = LocalContext.current
    var suggestions by remember { mutableStateOf<List<Suggestion>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf("") }

    LaunchedEffect(Unit) {
        val token = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE).getString("token", null)
        try {
            val body = withContext(Dispatchers.IO) { HttpHelper.getWithAuth("https://api.example/api/complaints/getAll", token) }
            val list = JSONObject(body).getJSONArray("complaints")
            suggestions = (0 until list.length()).map { i ->
                list.getJSONObject(i).run {
                    Suggestion(getString("id"), optString("name"), optString("date"), optString("description"), optString("status"), optString("phoneno"), optString("createdAt"))
                }
            }
        } catch (e: IOException) {
            error = e.message ?: "Failed to load suggestions"
        }
        isLoading = false
    }

    Column(modifier = Modifier.fillMaxSize().background(BackgroundGreen)) {
        AppHeader()
        Text("All Suggestions", color = DarkGreen, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp))
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            when {
                isLoading -> CircularProgressIndicator(color = DarkGreen, modifier = Modifier.padding(32.dp))
                error.isNotEmpty() -> Text(error, color = Color.Red, modifier = Modifier.padding(16.dp))
                suggestions.isEmpty() -> Text("No suggestions yet", color = Color.Gray, modifier = Modifier.padding(16.dp))
                else -> LazyColumn(contentPadding = PaddingValues(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(suggestions, key = { it.id }) { SuggestionRow(it) }
                }
            }
        }
        BottomNavigationBar(navController)
    }
}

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
