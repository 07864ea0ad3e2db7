package com.example.suggestionapp.screens

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController

/** Admin announcements: list and create. */
@Composable
fun AdminAnnouncementsScreen(navController: NavHostController) {
    val token = rememberAuth("token")
    val scope = rememberCoroutineScope()
    val announcements = remember { mutableStateOf(emptyList<AnnouncementItem>()) }
    val isLoading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val success = remember { mutableStateOf("") }
    val fields = rememberFields("Title", "Date (yyyy-MM-dd)", "Details", "Category")
    val priority = remember { mutableStateOf("medium") }
    val showCreate = remember { mutableStateOf(false) }
    val load = suspend {
        jsonList(AnnouncementsRequest(token)(), "announcements") {
            AnnouncementItem(getString("id"), getString("title"), getString("date"), getString("details"), getString("category"),
                getString("priority"), getString("createdAt"), getBoolean("isActive"), getString("status"))
        }
    }

    LaunchedEffect(Unit) { scope.adminCall(announcements, isLoading, error, success, load) }
    AdminListScreen("Manage Announcements", navController, isLoading.value, error.value, success.value, {
        fields.forEach { it.second.value = "" }; priority.value = "medium"; showCreate.value = true
    }) {
        items(announcements.value, key = { it.id }) { item ->
            AdminItemCard(item.title, listOf(item.details, "${item.date} · ${item.category} · ${item.priority} · ${item.status}")) {}
        }
    }
    if (showCreate.value) {
        AdminFormDialog("New Announcement", error.value, fields, { showCreate.value = false }, {
            DialogButton("Create", fields[0].second.value.isNotBlank() && fields[2].second.value.isNotBlank(), isLoading.value) {
                val json = formJson(listOf("title", "date", "details", "category"), fields).put("priority", priority.value)
                scope.adminCall(announcements, isLoading, error, success, load, { createAnnouncementRequest(json, token) }) {
                    showCreate.value = false
                }
            }
        }) { ChoiceChips(PRIORITIES, priority) }
    }
}
