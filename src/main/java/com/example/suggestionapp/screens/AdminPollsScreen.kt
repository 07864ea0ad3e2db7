package com.example.suggestionapp.screens

import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import com.example.suggestionapp.MainActivity
import com.example.suggestionapp.models.PollItem
import com.example.suggestionapp.models.PollOption
import com.example.suggestionapp.ui.theme.MediumGreen
import com.example.suggestionapp.utils.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/** Admin polls: list with the votes per option, create (posts the poll notification), close/reopen, delete. */
@Composable
fun AdminPollsScreen(navController: NavHostController) {
    val token = rememberAuth("token")
    val role = rememberAuth("role")
    val scope = rememberCoroutineScope()
    val polls = remember { mutableStateOf(emptyList<PollItem>()) }
    val isLoading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val success = remember { mutableStateOf("") }
    val question = remember { mutableStateOf("") }
    val options = remember { mutableStateOf(listOf("", "")) }
    val category = remember { mutableStateOf("general") }
    val expiryDays = remember { mutableStateOf("7") }
    val showCreate = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf<PollItem?>(null) }
    fun call(change: (suspend () -> String)? = null) = scope.adminCall(polls, isLoading, error, success, { loadPolls(token) }, change)

    LaunchedEffect(Unit) { call() }
    AdminListScreen("Manage Polls", navController, isLoading.value, error.value, success.value, { showCreate.value = true }) {
        items(polls.value, key = { it.id }) { poll ->
            val active = poll.status == "active"
            AdminItemCard(
                poll.question,
                poll.options.map { "${it.text}: ${it.votes} votes" } + "${poll.status} · ${poll.totalVotes} votes · ends ${poll.expiryDate}"
            ) {
                TextButton({
                    call { requestUpdatePollStatus(poll, JSONObject().put("status", if (active) "closed" else "active"), token) }
                }) { Text(if (active) "Close" else "Reopen", color = MediumGreen) }
                ItemAction(Icons.Default.Delete, "Delete", Color.Red) { deleting.value = poll }
            }
        }
    }
    if (showCreate.value) {
        AdminFormDialog(
            "New Poll", error.value,
            listOf("Question" to question),
            { showCreate.value = false },
            { CreatePollButton(token, role, scope, question, options, isLoading, error, category, expiryDays, success, showCreate, polls) }
        ) {
            options.value.forEachIndexed { i, text ->
                LabelledField("Option ${i + 1}", text) { new -> options.value = options.value.toMutableList().also { it[i] = new } }
            }
            TextButton({ options.value += "" }) { Text("Add option", color = MediumGreen) }
            LabelledField("Category", category.value) { category.value = it }
            LabelledField("Expires in (days)", expiryDays.value) { expiryDays.value = it }
        }
    }
    deleting.value?.let { poll ->
        ConfirmDeleteDialog("poll", { deleting.value = null }) { call { requestDeletePoll(poll, token) } }
    }
}

private suspend fun loadPolls(token: String) = jsonList(requestLoadPolls(token), "polls") {
    val options = getJSONArray("options").objects { PollOption(getString("text"), getInt("votes"), optionId = getString("optionId")) }
    PollItem(getString("id"), getString("question"), options, getInt("totalVotes"), getString("status"), getString("createdBy"),
        getString("createdAt"), optString("expiryDate"), getString("category"))
}

fun createPoll(
    token: String, userRole: String, scope: CoroutineScope, errorMessage: MutableState<String>,
    newQuestion: MutableState<String>, newOptions: MutableState<List<String>>, isLoading: MutableState<Boolean>,
    newCategory: MutableState<String>, newExpiryDays: MutableState<String>, successMessage: MutableState<String>,
    showCreateDialog: MutableState<Boolean>, polls: MutableState<List<PollItem>>
) {
    val json = JSONObject().put("question", newQuestion.value.trim())
        .put("options", JSONArray(newOptions.value.map { it.trim() }.filter { it.isNotEmpty() }))
        .put("category", newCategory.value.trim()).put("expiryDays", newExpiryDays.value.trim().toIntOrNull() ?: 7)
    scope.adminCall(polls, isLoading, errorMessage, successMessage, { loadPolls(token) }, { requestCreatePoll(json, token) }) {
        showCreateDialog.value = false
        newQuestion.value = ""; newOptions.value = listOf("", ""); newCategory.value = "general"; newExpiryDays.value = "7"
        val poll = it.getJSONObject("poll")
        NotificationHelper.notifyNewPoll(MainActivity.appContext, poll.getString("question"), poll.getString("id"))
    }
}

@Composable
fun CreatePollButtonLabel(isLoading: MutableState<Boolean>) = ButtonLabel("Create", isLoading.value)
