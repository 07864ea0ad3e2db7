package com.example.suggestionapp.screens

import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.example.suggestionapp.MainActivity
import com.example.suggestionapp.utils.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** Admin alerts: list, create (posts the alert notification), edit, delete behind a confirmation. */
@Composable
fun AdminAlertsScreen(navController: NavHostController) {
    val context = LocalContext.current
    val token = rememberAuth("token")
    val role = rememberAuth("role")
    val scope = rememberCoroutineScope()
    val alerts = remember { mutableStateOf(emptyList<AlertItem>()) }
    val isLoading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val success = remember { mutableStateOf("") }
    val title = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val priority = remember { mutableStateOf("medium") }
    val expiryDate = remember { mutableStateOf("") }
    val showCreate = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<AlertItem?>(null) }
    val deleting = remember { mutableStateOf<AlertItem?>(null) }
    fun call(change: (suspend () -> String)? = null, onDone: (JSONObject) -> Unit = {}) =
        scope.adminCall(alerts, isLoading, error, success, { loadAlerts(token) }, change, onDone)

    LaunchedEffect(Unit) { call() }
    AdminListScreen("Manage Alerts", navController, isLoading.value, error.value, success.value, {
        title.value = ""; message.value = ""; priority.value = "medium"; expiryDate.value = ""; showCreate.value = true
    }) {
        items(alerts.value, key = { it.id }) { alert ->
            AdminItemCard(alert.title, listOf(alert.message, "Priority: ${alert.priority}")) {
                ItemAction(Icons.Default.Edit, "Edit") {
                    title.value = alert.title; message.value = alert.message; priority.value = alert.priority
                    editing.value = alert
                }
                ItemAction(Icons.Default.Delete, "Delete", Color.Red) { deleting.value = alert }
            }
        }
    }
    if (showCreate.value) {
        AdminFormDialog(
            "New Alert", error.value,
            listOf("Title" to title, "Message" to message, "Expiry date (yyyy-MM-dd)" to expiryDate),
            { showCreate.value = false },
            { AdminAlertsCreateButton(token, role, scope, title, message, isLoading, error, priority, expiryDate, success, showCreate, alerts) }
        ) { ChoiceChips(PRIORITIES, priority) }
    }
    editing.value?.let { alert ->
        AdminFormDialog("Edit Alert", error.value, listOf("Title" to title, "Message" to message), { editing.value = null }, {
            DialogButton("Save", title.value.isNotBlank() && message.value.isNotBlank(), isLoading.value) {
                val json = JSONObject().put("title", title.value.trim()).put("message", message.value.trim())
                    .put("priority", priority.value)
                call({ updateAlertRequest(alert, json, token) }) { editing.value = null }
            }
        }) { ChoiceChips(PRIORITIES, priority) }
    }
    deleting.value?.let { alert ->
        ConfirmDeleteDialog("alert", { deleting.value = null }) {
            call({ deleteAlertRequest(alert, token) }) {
                NotificationHelper.removeOngoingNotification(context, NotificationHelper.TYPE_NEW_ALERT)
            }
        }
    }
}

private suspend fun loadAlerts(token: String?) = jsonList(loadAlertsRequest(token), "alerts") {
    AlertItem(getString("id"), getString("title"), getString("message"), getString("priority"), getString("createdAt"), getBoolean("isActive"))
}

fun createAlert(
    token: String?, userRole: String?, scope: CoroutineScope, errorMessage: MutableState<String>,
    newTitle: MutableState<String>, newMessage: MutableState<String>, isLoading: MutableState<Boolean>,
    newPriority: MutableState<String>, newExpiryDate: MutableState<String>, successMessage: MutableState<String>,
    showCreateDialog: MutableState<Boolean>, alerts: MutableState<List<AlertItem>>
) {
    val json = JSONObject().put("title", newTitle.value.trim()).put("message", newMessage.value.trim())
        .put("priority", newPriority.value).put("expiryDate", newExpiryDate.value.trim())
    scope.adminCall(alerts, isLoading, errorMessage, successMessage, { loadAlerts(token) }, { createAlertRequest(json, token.orEmpty()) }) {
        showCreateDialog.value = false
        newTitle.value = ""; newMessage.value = ""; newPriority.value = "medium"; newExpiryDate.value = ""
        val alert = it.getJSONObject("alert")
        NotificationHelper.notifyNewAlert(MainActivity.appContext, alert.getString("title"), alert.getString("message"), alert.getString("id"))
    }
}

@Composable
fun AdminAlertsCreateButtonContent(isLoading: MutableState<Boolean>) = ButtonLabel("Create", isLoading.value)
