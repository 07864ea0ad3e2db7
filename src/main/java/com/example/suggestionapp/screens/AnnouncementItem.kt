/*
 * Holds one announcement entry; only status is optional, defaulting to "pending" and also
 * accepting null.
 */
package com.example.suggestionapp.screens

data class AnnouncementItem(
    val id: String,
    val title: String,
    val date: String,
    val details: String,
    val category: String,
    val priority: String,
    val createdAt: String,
    val isActive: Boolean,
    val status: String? = "pending"
)
