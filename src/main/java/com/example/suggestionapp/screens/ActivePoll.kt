/*
 * Bundles one poll's question, category, options, vote total, status, voted flag, creator and
 * optional expiry into an immutable value.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.models.PollOption

/**
 * Both expiry fields have defaults, so callers may omit them; nothing here derives
 * formattedExpiryDate from expiryDate.
 */
data class ActivePoll(
    val id: String,
    val question: String,
    val category: String,
    val options: List<PollOption>,
    val totalVotes: Int,
    val status: String,
    val hasVoted: Boolean,
    val createdBy: String,
    val expiryDate: String? = null,
    val formattedExpiryDate: String = ""
)
