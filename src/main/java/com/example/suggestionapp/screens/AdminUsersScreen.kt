/*
 * Builds the admin users screen: it lists users fetched with the stored token, filters them with a
 * search box, and lets the admin view a user, change the role, set a password or delete the
 * account. Every server call goes through send, which stores the server's message and then fetches
 * and parses the full user list again. The dialogs all work on selectedUser, which is handed to
 * the per-card action objects, and each dialog shows while its own flag is true. The file also
 * defines the shared MediumGray and AccentGreen colours.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.ui.theme.BackgroundGreen
import com.example.suggestionapp.ui.theme.DarkGreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

val MediumGray = Color(0xFF757575)
val AccentGreen = Color(0xFF4CAF50)

@Composable
fun AdminUsersScreen(navController: NavHostController) {
    val token = rememberAuth("token")
    val scope = rememberCoroutineScope()
    var users by remember { mutableStateOf<List<UserItem>>(emptyList()) }
    var message by remember { mutableStateOf("") }
    var passwordError by remember { mutableStateOf("") }
    val searchText = remember { mutableStateOf("") }
    val selectedUser = remember { mutableStateOf<UserItem?>(null) }
    val newRole = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val showDetails = remember { mutableStateOf(false) }
    val showRole = remember { mutableStateOf(false) }
    val showPassword = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }

    // Sends a request, shows the server's message and reloads the list; a failure shows its message.
    fun send(request: suspend () -> String) = scope.launch {
        try {
            // optString gives an empty string when the reply has no message field, which hides the
            // message line. A body that is not JSON throws, and its error text is shown instead.
            // The list is fetched again only after that parse succeeds.
            message = JSONObject(request()).optString("message")
            // The list fetch runs on the IO dispatcher; if it fails, the old list stays on screen.
            users = parseUsers(withContext(Dispatchers.IO) { fetchAdminUsers(token) })
        } catch (e: Exception) {
            message = e.message ?: "Request failed"
        }
    }
    // The first load sends no request, only reads the list.
    LaunchedEffect(Unit) { send { "{}" } }

    Column(Modifier.fillMaxSize().background(BackgroundGreen)) {
        AdminTopBar("Users", navController)
        AdminUsersSearchRow(searchText)(this)
        if (message.isNotEmpty()) Text(message, Modifier.padding(horizontal = 16.dp), color = DarkGreen)
        val query = searchText.value.trim()
        LazyColumn(
            Modifier.weight(1f),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Name matches ignore case while the phone match compares the exact text, and an empty
            // query keeps every user. Ids are the list keys and must be unique.
            items(users.filter { it.name.contains(query, true) || it.phoneno.contains(query) }, key = { it.id }) { user ->
                UserCard(
                    user,
                    ShowUserDetailsAction(user, selectedUser, showDetails),
                    EditRoleAction(user, selectedUser, newRole, showRole),
                    EditPasswordAction(user, selectedUser, newPassword, confirmPassword, showPassword),
                    DeleteUserAction(user, selectedUser, showDelete)
                )
            }
        }
    }

    // With no selected user the composable returns here, so none of the dialogs below are
    // composed; all of them act on this one user.
    val user = selectedUser.value ?: return
    if (showDetails.value) AlertDialog(
        onDismissRequest = { showDetails.value = false },
        confirmButton = { TextButton({ showDetails.value = false }) { Text("Close") } },
        title = { Text(user.name) },
        text = { Text("Phone: ${user.phoneno}\nAddress: ${user.address}\nRole: ${user.role}\nJoined: ${user.createdAt.take(10)}") }
    )
    if (showRole.value) AlertDialog(
        onDismissRequest = { showRole.value = false },
        confirmButton = {
            TextButton({
                showRole.value = false
                // The dialog closes first, and the result or error appears in the message line
                // once send finishes.
                send { updateUserRoleRequest(user, JSONObject().put("role", newRole.value), token) }
            }) { Text("Save") }
        },
        dismissButton = { CancelButton { showRole.value = false } },
        title = { Text("Edit role") },
        text = {
            Column {
                // Only these two roles can be chosen; the selection starts from whatever newRole
                // held before the dialog opened.
                listOf("user", "admin").forEach { role ->
                    Row(
                        Modifier.fillMaxWidth().selectable(newRole.value == role) { newRole.value = role },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(newRole.value == role, null)
                        Text(role)
                    }
                }
            }
        }
    )
    // Closing also clears the validation error, so it does not show again the next time the dialog
    // opens.
    val closePassword = { showPassword.value = false; passwordError = "" }
    if (showPassword.value) AlertDialog(
        onDismissRequest = closePassword,
        confirmButton = {
            TextButton({
                // Checks run in order. An empty new password fails first with "Password cannot be
                // empty", while "abc" and "abd" give "Passwords do not match". Only an empty
                // result lets the save go ahead.
                passwordError = when {
                    newPassword.value.isEmpty() -> "Password cannot be empty"
                    newPassword.value != confirmPassword.value -> "Passwords do not match"
                    else -> ""
                }
                // On an error the dialog stays open, so the admin can correct the fields.
                if (passwordError.isEmpty()) {
                    closePassword()
                    send { updateUserPasswordRequest(user, newPassword.value, token) }
                }
            }) { Text("Save") }
        },
        dismissButton = { CancelButton(closePassword) },
        title = { Text("Change password") },
        text = {
            Column {
                PasswordField(newPassword, "New password")
                PasswordField(confirmPassword, "Confirm password")
                if (passwordError.isNotEmpty()) Text(passwordError, color = Color.Red)
            }
        }
    )
    // Confirming sends the delete. If the server accepts it, the reload in send drops the user
    // from the list.
    if (showDelete.value) ConfirmDialog(
        "Delete user", "Delete ${user.name}? This cannot be undone.", "Delete", { showDelete.value = false }, Color.Red
    ) { send { deleteUserRequest(user, token) } }
}

/**
 * A missing id throws and fails the whole list, and send catches the error. isActive defaults to
 * true when absent, and the other fields default to empty strings.
 */
private fun parseUsers(body: String): List<UserItem> = jsonList(body, "users") {
    UserItem(
        getString("id"), optString("name"), optString("phoneno"), optString("address"),
        optString("role"), optBoolean("isActive", true), optString("createdAt")
    )
}

@Composable
private fun UserCard(user: UserItem, onOpen: () -> Unit, onEditRole: () -> Unit, onEditPassword: () -> Unit, onDelete: () -> Unit) {
    // Menu visibility is kept per card, so opening one card's menu leaves the others closed.
    val showMenu = remember { mutableStateOf(false) }
    Card(onOpen, Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Person, null, tint = DarkGreen)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(user.name, fontWeight = FontWeight.Bold)
                Text(user.phoneno, color = MediumGray, fontSize = 14.sp)
            }
            // Admins are highlighted in DarkGreen; any other role, including unexpected values,
            // shows in grey.
            Text(user.role.uppercase(), color = if (user.role == "admin") DarkGreen else MediumGray, fontSize = 12.sp)
            Box {
                IconButton({ showMenu.value = true }) { Icon(Icons.Default.MoreVert, "Options for ${user.name}") }
                DropdownMenu(showMenu.value, { showMenu.value = false }) {
                    ModernUserCardDropdownContent(onEditRole, onEditPassword, onDelete, showMenu)(this)
                }
            }
        }
    }
}

/**
 * Single-line field whose text is masked on screen; each edit writes straight into the given
 * state.
 */
@Composable
private fun PasswordField(state: MutableState<String>, label: String) = OutlinedTextField(
    state.value, { state.value = it },
    label = { Text(label) },
    singleLine = true,
    visualTransformation = PasswordVisualTransformation()
)
