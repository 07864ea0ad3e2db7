/*
 * A click handler that records the given user as selected and raises the flag that shows the
 * delete dialog.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.MutableState

class DeleteUserAction(
    private val user: UserItem,
    private val selectedUser: MutableState<UserItem?>,
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedUser.value = user
        showDeleteDialog.value = true
    }
}
