/*
 * Immutable record of one announcement: text fields plus a completion flag.
 */
package com.example.suggestionapp.screens

data class ScreenAnnouncement(
    val id: String,
    val title: String,
    val date: String,
    val details: String,
    val priority: String,
    val createdBy: String,
    val isCompleted: Boolean
)
