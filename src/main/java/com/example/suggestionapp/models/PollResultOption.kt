/*
 * One poll answer's result, with its vote count and a whole-number percentage.
 */
package com.example.suggestionapp.models

data class PollResultOption(
    val text: String,
    val votes: Int,
    val percentage: Int
)
