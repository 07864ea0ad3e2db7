/*
 * Immutable user record; only isActive and createdAt have defaults.
 */
package com.example.suggestionapp.screens

data class UserItem(
    val id: String,
    val name: String,
    val phoneno: String,
    val address: String,
    val role: String,
    val isActive: Boolean = true,
    val createdAt: String = ""
)
