/*
 * Immutable alert record whose age and priority are stored as plain strings.
 */
package com.example.suggestionapp.screens

data class HomeAlert(
    val id: String,
    val title: String,
    val message: String,
    val timeAgo: String,
    val priority: String
)
