package com.example.suggestionapp.models

// alert model
data class Alert(
    val id: String = "",
    val title: String = "",
    val message: String = "",
    val timeAgo: String = "",
    val priority: String = "",
    val createdAt: String = "",
    val createdBy: String = ""
)
