/*
 * Immutable suggestion record whose fields, including dates and status, are all stored as Strings.
 */
package com.example.suggestionapp.screens

data class Suggestion(
    val id: String,
    val name: String,
    val date: String,
    val description: String,
    val status: String,
    val phoneno: String,
    val createdAt : String
)
