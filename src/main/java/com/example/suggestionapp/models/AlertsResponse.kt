package com.example.suggestionapp.models

// response wrapper for alerts
data class AlertsResponse(
    val success: Boolean = false,
    val alerts: List<Alert> = emptyList(),
    val total: Int = 0,
    val message: String = ""
)
