package com.example.suggestionapp.screens

// Data class for events
data class EventItem(
    val id: String,
    val title: String,
    val description: String,
    val date: String,
    val time: String,
    val location: String,
    val category: String,
    val createdAt: String,
    val isActive: Boolean
)
