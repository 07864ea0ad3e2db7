/*
 * Holds one announcement as immutable values; all ten fields are required, with no defaults.
 */
package com.example.suggestionapp.screens

data class Announcement(
    val id: String,
    val title: String,
    val date: String,
    val details: String,
    val category: String,
    val priority: String,
    val status: String,
    val createdBy: String,
    val createdAt: String,
    val isCompleted: Boolean
)
