package com.example.suggestionapp.models

// Completed Poll Models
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
