package com.example.suggestionapp.screens

import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.example.suggestionapp.utils.NotificationHelper
import org.json.JSONObject

private val EVENT_KEYS = listOf("title", "description", "date", "time", "location", "category")

/** Admin events: list, create (posts the event notification) and edit in one dialog. */
@Composable
fun AdminEventsScreen(navController: NavHostController) {
    val context = LocalContext.current
    val token = rememberAuth("token")
    val scope = rememberCoroutineScope()
    val events = remember { mutableStateOf(emptyList<EventItem>()) }
    val isLoading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val success = remember { mutableStateOf("") }
    val fields = rememberFields("Title", "Description", "Date (yyyy-MM-dd)", "Time", "Location", "Category")
    val showDialog = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<EventItem?>(null) }
    fun open(event: EventItem?) {
        val values = event?.run { listOf(title, description, date, time, location, category) }
        fields.forEachIndexed { i, field -> field.second.value = values?.get(i).orEmpty() }
        editing.value = event
        showDialog.value = true
    }
    fun call(change: (suspend () -> String)? = null, onDone: (JSONObject) -> Unit = {}) =
        scope.adminCall(events, isLoading, error, success, {
            jsonList(EventsRequest(token)(), "events") {
                EventItem(getString("id"), getString("title"), getString("description"), getString("date"), getString("time"),
                    getString("location"), getString("category"), getString("createdAt"), getBoolean("isActive"))
            }
        }, change, onDone)

    LaunchedEffect(Unit) { call() }
    AdminListScreen("Manage Events", navController, isLoading.value, error.value, success.value, { open(null) }) {
        items(events.value, key = { it.id }) { event ->
            AdminItemCard(event.title, listOf(event.description, "${event.date} ${event.time}", event.location, "Category: ${event.category}")) {
                ItemAction(Icons.Default.Edit, "Edit") { open(event) }
            }
        }
    }
    if (showDialog.value) {
        val event = editing.value
        AdminFormDialog(if (event == null) "New Event" else "Edit Event", error.value, fields, { showDialog.value = false }, {
            DialogButton(if (event == null) "Create" else "Save", fields[0].second.value.isNotBlank() && fields[2].second.value.isNotBlank(), isLoading.value) {
                val json = formJson(EVENT_KEYS, fields)
                if (event != null) call({ putEventUpdate(event, json, token) }) { showDialog.value = false }
                else call({ createEventRequest(json, token) }) {
                    showDialog.value = false
                    val created = it.getJSONObject("event")
                    NotificationHelper.notifyNewEvent(context, created.getString("title"), created.getString("date"), created.getString("id"))
                }
            }
        })
    }
}
