package com.example.suggestionapp.screens

// Data class for Event
data class Event(
    val id: String,
    val title: String,
    val description: String,
    val date: String,
    val formattedDate: String,
    val time: String,
    val location: String,
    val category: String,
    val organizer: String,
    val createdBy: String
)
