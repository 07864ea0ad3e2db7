/*
 * Shows active and completed polls in one resident list and lets the user vote. The load lambda
 * fetches the active path, then the completed path, and joins them as a List<Any> with active
 * polls first; the row lambda picks the card by type. An active card keeps its own poll state and
 * sends a vote with the row's token. It then replaces that state with the poll parsed from the
 * reply, which switches it to the result bars.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.models.ActivePoll
import com.example.suggestionapp.models.CompletedPoll
import com.example.suggestionapp.models.PollOption
import com.example.suggestionapp.models.PollResultOption
import com.example.suggestionapp.network.HttpHelper
import com.example.suggestionapp.ui.theme.DarkGreen
import com.example.suggestionapp.ui.theme.LightGreen
import com.example.suggestionapp.ui.theme.MediumGreen
import kotlinx.coroutines.launch
import org.json.JSONObject

@Composable
fun PollScreen(navController: NavHostController) = ResidentListScreen<Any>(navController, "Polls", "No polls yet", { token ->
    JSONObject(HttpHelper.getWithAuth("https://api.example/api/polls/active", token)).mapObjects("polls") { activePoll() } +
        JSONObject(HttpHelper.getWithAuth("https://api.example/api/polls/completed", token)).mapObjects("polls") {
            // Completed polls carry per-option and overall percentages from the server; nothing is
            // recomputed here.
            CompletedPoll(
                getString("id"), optString("question"), mapObjects("options") { PollResultOption(optString("text"), optInt("votes"), optInt("percentage")) },
                optInt("totalVotes"), optString("result"), optInt("resultPercentage"), optString("status"), optString("createdBy"), optString("completedAt")
            )
        }
}) { poll, token -> if (poll is ActivePoll) ActivePollCard(poll, token) else CompletedPollCard(poll as CompletedPoll) }

/**
 * Shared by the list parse and the vote reply, so both give the same ActivePoll shape; missing
 * options give an empty list.
 */
private fun JSONObject.activePoll() = ActivePoll(
    getString("id"), optString("question"), optString("category"),
    mapObjects("options") { PollOption(optString("text"), optInt("votes"), optionId = optString("optionId")) },
    optInt("totalVotes"), optString("status"), optBoolean("hasVoted"), optString("createdBy"), optString("expiryDate"), optString("formattedExpiryDate")
)

/**
 * Singular only for exactly one: 0 gives "0 votes", 1 gives "1 vote".
 */
private fun votes(n: Int) = if (n == 1) "1 vote" else "$n votes"

@Composable
private fun ActivePollCard(initial: ActivePoll, token: String?) {
    // Keyed on initial, so a new poll from the list resets the card, while a vote reply replaces
    // it locally.
    var poll by remember(initial) { mutableStateOf(initial) }
    var error by remember { mutableStateOf("") }
    // One flag per card disables all of its option buttons while a vote is in flight.
    var sending by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    ResidentCard {
        ResidentCardTitle(poll.question) { ResidentChip(poll.category.uppercase(), MediumGreen) }
        Text(poll.formattedExpiryDate, color = Color.Gray, fontSize = 12.sp)
        // After voting, each option shows its count and a bar; before that, each option is a vote
        // button.
        poll.options.forEach { option ->
            if (poll.hasVoted) {
                Text("${option.text}: ${votes(option.votes)}", fontSize = 14.sp)
                // The bar is this option's share of all votes, e.g. 3 of 12 gives 0.25; with no
                // votes it is 0 rather than the NaN that 0 / 0f would give.
                LinearProgressIndicator({ if (poll.totalVotes > 0) option.votes / poll.totalVotes.toFloat() else 0f }, Modifier.fillMaxWidth(), DarkGreen, LightGreen)
            } else OutlinedButton(
                onClick = {
                    sending = true
                    scope.launch {
                        try {
                            // The option's optionId and the row's token are sent; the reply must
                            // hold a poll object, or the vote ends in the catch below.
                            val body = JSONObject(votePollRequest(poll.id, option.optionId, token))
                            // hasVoted is forced to true so the card switches to results whatever
                            // flag the reply carries.
                            poll = body.getJSONObject("poll").activePoll().copy(hasVoted = true)
                            error = ""
                        } catch (e: Exception) {
                            // Any failure, parse errors included, shows its message or "Vote
                            // failed" under the options, which stay as buttons.
                            error = e.message ?: "Vote failed"
                        } finally {
                            // finally re-enables the buttons after both success and failure.
                            sending = false
                        }
                    }
                },
                enabled = !sending, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.outlinedButtonColors(contentColor = DarkGreen)
            ) { Text(option.text) }
        }
        // The total is shown only once the card has switched to results.
        if (poll.hasVoted) Text("You voted · ${votes(poll.totalVotes)} in total", color = Color.Gray, fontSize = 12.sp)
        if (error.isNotEmpty()) Text(error, color = Color.Red, fontSize = 13.sp)
    }
}

@Composable
private fun CompletedPollCard(poll: CompletedPoll) = ResidentCard {
    ResidentCardTitle(poll.question) { ResidentChip("CLOSED", Color.Gray) }
    // Percentages are shown as sent by the server.
    poll.options.forEach { Text("${it.text}: ${votes(it.votes)} (${it.percentage}%)", fontSize = 14.sp) }
    // The percentage is added only when there are votes, so a poll with no votes shows "Result: "
    // and the result text alone.
    Text(
        "Result: ${poll.result}" + if (poll.totalVotes > 0) " (${poll.resultPercentage}%)" else "",
        color = DarkGreen, fontSize = 15.sp, fontWeight = FontWeight.Bold
    )
    Text("${votes(poll.totalVotes)} in total", color = Color.Gray, fontSize = 12.sp)
}
