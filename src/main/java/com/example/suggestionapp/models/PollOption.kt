/*
 * One poll answer, whose votes, voters and optionId default to zero or empty.
 */
package com.example.suggestionapp.models

data class PollOption(
    val text: String,
    val votes: Int = 0,
    val voters: List<String> = emptyList(),
    val optionId: String = ""
)
