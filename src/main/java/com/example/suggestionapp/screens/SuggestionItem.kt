/*
 * Suggestion record that adds category, priority and admin fields; resolvedAt, adminNotes and
 * email are nullable.
 */
package com.example.suggestionapp.screens

data class SuggestionItem(
    val id: String,
    val name: String,
    val phone: String,
    val description: String,
    val category: String,
    val status: String,
    val priority: String,
    val createdAt: String,
    val resolvedAt: String?,
    val adminNotes: String?,
    val email: String? = ""
)
