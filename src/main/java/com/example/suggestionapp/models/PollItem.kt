/*
 * Describes one poll with its options, vote total and status; only category has a default, and
 * expiryDate may be null.
 */
package com.example.suggestionapp.models

data class PollItem(
    val id: String,
    val question: String,
    val options: List<PollOption>,
    val totalVotes: Int,
    val status: String,
    val createdBy: String,
    val createdAt: String,
    val expiryDate: String?,
    val category: String = "general"
)
