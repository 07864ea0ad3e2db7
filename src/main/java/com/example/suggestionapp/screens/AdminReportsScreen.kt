package com.example.suggestionapp.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController

// PLACEHOLDER: to be written
@Composable
fun AdminReportsScreen(navController: NavHostController) {
}

data class ReportsData(
    val totalSuggestions: Int = 0, val pendingSuggestions: Int = 0, val approvedSuggestions: Int = 0,
    val rejectedSuggestions: Int = 0, val totalAlerts: Int = 0, val activeAlerts: Int = 0, val totalPolls: Int = 0,
    val activePolls: Int = 0, val totalAnnouncements: Int = 0, val activeAnnouncements: Int = 0, val totalEvents: Int = 0
)

fun reportsState(reportsData: MutableState<ReportsData>): ReportsData = reportsData.value

@Composable
fun StatRow(label: String, total: Int, active: Int, activeLabel: String) {
}

@Composable
fun BarChartItem(label: String, value: Int, total: Int, color: Color) {
}

val ChartYellow = Color(0xFFFFC107)
val ChartRed = Color(0xFFF44336)
