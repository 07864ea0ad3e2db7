/*
 * Builds the admin suggestions screen: it loads complaints from the server, filters them by status
 * on the server and by search text on the device, and lets the admin view, re-status, quickly
 * resolve or reject, or delete each one. All screen state lives in remembered MutableState objects
 * created in AdminSuggestionsScreen and handed to helpers and per-row action objects. Those
 * helpers change the state by setting the selected item and raising dialog flags. Every change
 * goes through act, which sends the request off the main thread and, if it succeeds, fetches the
 * list again. Loading runs in adminSuggestionsScreenLoadSuggestions, which drops answers for a
 * status filter that is no longer selected.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.ui.theme.BackgroundGreen
import com.example.suggestionapp.ui.theme.DarkGreen
import com.example.suggestionapp.utils.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Composable
fun AdminSuggestionsScreen(navController: NavHostController) {
    val context = LocalContext.current
    val token = rememberAuth("token")
    val userRole = rememberAuth("role")
    val scope = rememberCoroutineScope()
    val searchQuery = remember { mutableStateOf("") }
    val selectedStatus = remember { mutableStateOf("all") }
    val errorMessage = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val suggestions = remember { mutableStateOf(emptyList<SuggestionItem>()) }
    val filteredSuggestions = remember { mutableStateOf(emptyList<SuggestionItem>()) }
    val selectedSuggestion = remember { mutableStateOf<SuggestionItem?>(null) }
    val showDetailsDialog = remember { mutableStateOf(false) }
    val showStatusDialog = remember { mutableStateOf(false) }
    val newStatus = remember { mutableStateOf("") }
    val adminNotes = remember { mutableStateOf("") }
    val suggestionForQuickAction = remember { mutableStateOf<SuggestionItem?>(null) }
    val showResolveConfirmDialog = remember { mutableStateOf(false) }
    val showRejectConfirmDialog = remember { mutableStateOf(false) }
    val suggestionToDelete = remember { mutableStateOf<SuggestionItem?>(null) }

    // Reads the current status filter at call time and launches a fresh load. It returns at once,
    // before the data arrives.
    fun reload() = adminSuggestionsScreenLoadSuggestions(
        token, userRole, scope, errorMessage, isLoading, selectedStatus, suggestions, filteredSuggestions
    )
    // Sends one change, then reloads the list; a refused request shows its message instead.
    fun act(request: suspend () -> Unit, after: () -> Unit = {}) = scope.launch {
        try {
            withContext(Dispatchers.IO) { request() }
            // Runs only after the request returned without throwing and before the reload, so
            // follow-up work such as a notification is skipped for a failed change.
            after()
            reload()
        } catch (e: Exception) {
            errorMessage.value = e.message ?: "Request failed"
        }
    }
    // A resolved status triggers the approval notification and a rejected status the rejection
    // one, with empty text when there are no notes. Pending and in-progress send no notification.
    fun setStatus(s: SuggestionItem, status: String, notes: String?) = act({
        // org.json removes a key whose value is null, so quick actions, which pass null notes,
        // send only the status. The status dialog always sends its notes, even an empty string.
        updateSuggestionStatusResponse(s.id, JSONObject().put("status", status).put("adminNotes", notes), token)
    }) {
        if (status == "resolved") NotificationHelper.notifySuggestionApproved(context, s.description, s.id)
        if (status == "rejected") NotificationHelper.notifySuggestionRejected(context, s.description, notes.orEmpty(), s.id)
    }

    // Initial load once the screen enters composition.
    LaunchedEffect(Unit) { reload() }
    val query = searchQuery.value.trim()
    // Trimmed, case-insensitive match on name, phone or description. An empty query keeps every
    // item because every string contains the empty string. A query of " 555 " matches a phone such
    // as 0555123.
    val matching = suggestions.value.filter { s ->
        listOf(s.name, s.phone, s.description).any { it.contains(query, ignoreCase = true) }
    }
    // Keyed on both the matches and the current filtered list. When a load writes the full list
    // into filteredSuggestions, the effect restarts and reapplies the search. Equal lists compare
    // equal as keys, so the effect settles once the two agree.
    LaunchedEffect(matching, filteredSuggestions.value) { filteredSuggestions.value = matching }

    Scaffold(topBar = { AdminTopBar("Suggestions", navController) }, containerColor = BackgroundGreen) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            with(
                SuggestionsColumnContent(
                    searchQuery, token, userRole, scope, selectedStatus, errorMessage, isLoading,
                    suggestions, filteredSuggestions
                )
            ) { Content() }
            if (errorMessage.value.isNotEmpty()) {
                Text(errorMessage.value, color = Color.Red, modifier = Modifier.padding(horizontal = 16.dp))
            }
            // While loading, the spinner replaces the empty-list message; the list below stays
            // composed with whatever it held.
            if (isLoading.value) {
                CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(16.dp), color = DarkGreen)
            } else if (filteredSuggestions.value.isEmpty()) {
                Text("No suggestions found", color = Color.Gray, modifier = Modifier.padding(16.dp))
            }
            LazyColumn(
                Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Ids serve as LazyColumn keys, which must be unique, so a duplicate id in the
                // response makes the list throw. The trailing lambda marks this row's item for the
                // delete confirmation.
                items(filteredSuggestions.value, key = { it.id }) { s ->
                    AdminSuggestionRow(
                        s,
                        OpenDetailsAction(s, selectedSuggestion, showDetailsDialog),
                        OpenStatusAction(s, selectedSuggestion, newStatus, adminNotes, showStatusDialog),
                        QuickResolveAction(s, suggestionForQuickAction, showResolveConfirmDialog),
                        QuickRejectAction(s, suggestionForQuickAction, showRejectConfirmDialog)
                    ) { suggestionToDelete.value = s }
                }
            }
        }
    }

    // The details dialog and the status dialog both read this one selected item, so opening either
    // one replaces what the other would show.
    val selected = selectedSuggestion.value
    if (selected != null && showDetailsDialog.value) {
        AlertDialog(
            onDismissRequest = { showDetailsDialog.value = false },
            confirmButton = { TextButton({ showDetailsDialog.value = false }) { Text("Close") } },
            title = { Text(selected.name) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Pairs with a null or empty value are skipped. The two dates keep their first
                    // ten characters, which for a timestamp shaped like yyyy-MM-ddTHH:mm:ss is its
                    // date part.
                    listOf(
                        "Phone" to selected.phone, "Suggestion" to selected.description,
                        "Category" to selected.category, "Priority" to selected.priority,
                        "Status" to selected.status, "Submitted" to selected.createdAt.take(10),
                        "Resolved" to selected.resolvedAt?.take(10), "Admin notes" to selected.adminNotes
                    ).forEach { (label, value) -> if (!value.isNullOrEmpty()) Text("$label: $value") }
                }
            }
        )
    }
    if (selected != null && showStatusDialog.value) {
        AlertDialog(
            onDismissRequest = { showStatusDialog.value = false },
            confirmButton = {
                TextButton({
                    // The dialog closes before the request starts, so a failure appears only in
                    // the screen's error text.
                    showStatusDialog.value = false
                    setStatus(selected, newStatus.value, adminNotes.value)
                }) { Text("Save") }
            },
            dismissButton = { CancelButton { showStatusDialog.value = false } },
            title = { Text("Update Status") },
            text = {
                Column {
                    // The four choices are plain strings sent as they are; the preselected choice
                    // comes from newStatus.
                    listOf("pending", "in-progress", "resolved", "rejected").forEach { status ->
                        Row(
                            Modifier.fillMaxWidth().clickable { newStatus.value = status },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(newStatus.value == status, null)
                            Text(status)
                        }
                    }
                    OutlinedTextField(
                        adminNotes.value, { adminNotes.value = it },
                        label = { Text("Admin Notes") }, modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        )
    }
    val quick = suggestionForQuickAction.value
    // One dialog serves both quick actions. If both flags were set, resolve wins because it is
    // checked first.
    if (quick != null && (showResolveConfirmDialog.value || showRejectConfirmDialog.value)) {
        val status = if (showResolveConfirmDialog.value) "resolved" else "rejected"
        val action = if (status == "resolved") "Resolve" else "Reject"
        // Dismissing clears both flags, so the dialog closes whichever action opened it.
        // Confirming sends the status with no notes.
        ConfirmDialog(
            "$action Suggestion", "Mark \"${quick.description}\" as $status?", action,
            { showResolveConfirmDialog.value = false; showRejectConfirmDialog.value = false }
        ) { setStatus(quick, status, null) }
    }
    // The delete dialog shows while suggestionToDelete is set, and its dismiss action clears it.
    // Confirming deletes through act with no follow-up step, which then reloads the list.
    suggestionToDelete.value?.let { s ->
        ConfirmDialog("Delete Suggestion", "Delete \"${s.description}\"?", "Delete", { suggestionToDelete.value = null }) {
            act({ deleteSuggestionResponse(s, token) })
        }
    }
}

@Composable
private fun AdminSuggestionRow(
    s: SuggestionItem, onDetails: () -> Unit, onStatus: () -> Unit, onResolve: () -> Unit,
    onReject: () -> Unit, onDelete: () -> Unit
) {
    // The status colour tints the badge text and, at 15% opacity, its background.
    val statusColor = suggestionStatusColor(s.status)
    // Tapping the card body opens the details, while each icon button below runs its own action.
    Card(
        Modifier.fillMaxWidth().clickable(onClick = onDetails),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(s.name, color = DarkGreen, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Surface(shape = RoundedCornerShape(8.dp), color = statusColor.copy(alpha = 0.15f)) {
                    Text(
                        s.status.uppercase(), color = statusColor, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                    )
                }
            }
            Text(s.description, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text("${s.phone} • ${s.createdAt.take(10)}", color = Color.Gray, fontSize = 12.sp)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Each label doubles as the button's content description, so screen readers name
                // the action.
                listOf<Triple<ImageVector, String, () -> Unit>>(
                    Triple(Icons.Default.Edit, "Change status", onStatus),
                    Triple(Icons.Default.CheckCircle, "Resolve", onResolve),
                    Triple(Icons.Default.Cancel, "Reject", onReject),
                    Triple(Icons.Default.Delete, "Delete", onDelete)
                ).forEach { (icon, label, onClick) ->
                    IconButton(onClick) { Icon(icon, label, tint = DarkGreen) }
                }
            }
        }
    }
}

@Composable
fun CompactFilterChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A selected chip is filled DarkGreen with white text; an unselected one is white with a light
    // grey border and DarkGreen text.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        color = if (selected) DarkGreen else Color.White,
        border = BorderStroke(1.dp, if (selected) DarkGreen else Color(0xFFE0E0E0))
    ) {
        Text(
            label, color = if (selected) Color.White else DarkGreen, fontSize = 11.sp, maxLines = 1,
            textAlign = TextAlign.Center, modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}

fun adminSuggestionsScreenLoadSuggestions(
    token: String, userRole: String, scope: CoroutineScope, errorMessage: MutableState<String>,
    isLoading: MutableState<Boolean>, selectedStatus: MutableState<String>,
    suggestions: MutableState<List<SuggestionItem>>, filteredSuggestions: MutableState<List<SuggestionItem>>
) {
    // The filter is captured before launching, so the answer can be checked against the choice
    // that is current when it returns.
    val status = selectedStatus.value
    scope.launch {
        isLoading.value = true
        errorMessage.value = ""
        try {
            val body = withContext(Dispatchers.IO) {
                // "all" sends no query; any other value is appended as ?status=value, for example
                // ?status=pending.
                loadSuggestionsResponse(if (status == "all") "" else "?status=$status", token)
            }
            // An answer for a status no longer chosen (a later chip tap) is dropped.
            if (selectedStatus.value != status) return@launch
            // A missing id makes getString throw, which fails the whole load and shows the error
            // text. resolvedAt and adminNotes become null when absent or JSON null, since isNull
            // is true in both cases.
            val list = jsonList(body, "complaints") {
                SuggestionItem(
                    getString("id"), optString("name"), optString("phoneno"), optString("description"),
                    optString("category"), optString("status"), optString("priority"), optString("createdAt"),
                    if (isNull("resolvedAt")) null else getString("resolvedAt"),
                    if (isNull("adminNotes")) null else getString("adminNotes")
                )
            }
            suggestions.value = list
            // Both lists get the fresh data, and the search effect in the screen then narrows
            // filteredSuggestions again.
            filteredSuggestions.value = list
        } catch (e: Exception) {
            errorMessage.value = e.message ?: "Failed to load suggestions"
        } finally {
            // Runs after success, after failure and after the early return for a dropped answer
            // alike.
            isLoading.value = false
        }
    }
}

/**
 * Sets the shared selected item before raising the flag, because the details dialog needs both
 * before it shows.
 */
fun adminSuggestionsScreenOpenDetailsDialog(selectedSuggestion: MutableState<SuggestionItem?>, showDetailsDialog: MutableState<Boolean>, suggestion: SuggestionItem) {
    selectedSuggestion.value = suggestion
    showDetailsDialog.value = true
}

/**
 * Presets the dialog from the item's saved values, with missing notes shown as an empty field, so
 * saving without edits resends the current status.
 */
fun adminSuggestionsScreenOpenStatusDialog(selectedSuggestion: MutableState<SuggestionItem?>, newStatus: MutableState<String>, adminNotes: MutableState<String>, showStatusDialog: MutableState<Boolean>, suggestion: SuggestionItem) {
    selectedSuggestion.value = suggestion
    newStatus.value = suggestion.status
    adminNotes.value = suggestion.adminNotes.orEmpty()
    showStatusDialog.value = true
}

/**
 * Both quick actions share suggestionForQuickAction; only the raised flag tells the confirm dialog
 * which status to apply.
 */
fun adminSuggestionsScreenQuickRejectSuggestion(suggestionForQuickAction: MutableState<SuggestionItem?>, showRejectConfirmDialog: MutableState<Boolean>, suggestion: SuggestionItem) {
    suggestionForQuickAction.value = suggestion
    showRejectConfirmDialog.value = true
}

/**
 * Same target state as the reject path; the resolve flag makes the dialog apply "resolved".
 */
fun adminSuggestionsScreenQuickResolveSuggestion(suggestionForQuickAction: MutableState<SuggestionItem?>, showResolveConfirmDialog: MutableState<Boolean>, suggestion: SuggestionItem) {
    suggestionForQuickAction.value = suggestion
    showResolveConfirmDialog.value = true
}
