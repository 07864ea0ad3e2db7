/*
 * A click handler that records the given user as selected and raises the flag that shows that
 * user's details dialog.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.MutableState

class ShowUserDetailsAction(
    private val user: UserItem,
    private val selectedUser: MutableState<UserItem?>,
    private val showUserDetailsDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedUser.value = user
        showUserDetailsDialog.value = true
    }
}
