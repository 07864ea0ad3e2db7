/*
 * Immutable record of a finished poll: its question, per-option results, total votes, result text
 * with its percentage, status, creator and completion time.
 */
package com.example.suggestionapp.screens

import com.example.suggestionapp.models.PollResultOption

data class CompletedPoll(
    val id: String,
    val question: String,
    val options: List<PollResultOption>,
    val totalVotes: Int,
    val result: String,
    val resultPercentage: Int,
    val status: String,
    val createdBy: String,
    val completedAt: String
)
