package com.example.suggestionapp.models

// Active Poll Models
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
