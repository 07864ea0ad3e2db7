/*
 * Holds one event's details as text plus an active flag, and every field has a default value.
 */
package com.example.suggestionapp.models

data class EventItem(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val date: String = "",
    val time: String = "",
    val location: String = "",
    val category: String = "general",
    val createdAt: String = "",
    val isActive: Boolean = true
)
