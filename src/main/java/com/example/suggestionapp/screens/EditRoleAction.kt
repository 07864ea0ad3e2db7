/*
 * A click handler that selects the user, fills the role field with the user's current role, and
 * raises the flag that shows the role dialog.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.MutableState

class EditRoleAction(
    private val user: UserItem,
    private val selectedUser: MutableState<UserItem?>,
    private val newRole: MutableState<String>,
    private val showEditRoleDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedUser.value = user
        newRole.value = user.role
        showEditRoleDialog.value = true
    }
}
