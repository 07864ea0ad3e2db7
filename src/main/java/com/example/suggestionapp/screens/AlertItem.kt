package com.example.suggestionapp.screens

// Data class for alerts
data class AlertItem(
    val id: String,
    val title: String,
    val message: String,
    val priority: String,
    val createdAt: String,
    val isActive: Boolean
)
