/*
 * A click handler that selects the user and blanks both password fields, so an earlier entry does
 * not carry over into this user's dialog. It then raises the flag that shows the password dialog.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.MutableState

class EditPasswordAction(
    private val user: UserItem,
    private val selectedUser: MutableState<UserItem?>,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val showEditPasswordDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedUser.value = user
        newPassword.value = ""
        confirmPassword.value = ""
        showEditPasswordDialog.value = true
    }
}
