/*
 * Renders the three entries of a user card's dropdown menu and sends each click to a callback
 * supplied by the caller. The caller owns showMenu, the same MutableState that controls whether
 * the menu is visible, and each click handler writes false to it so the menu collapses. invoke
 * must be called from composable code, such as the body of a DropdownMenu.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ModernUserCardDropdownContent(
    private val onEditRole: () -> Unit,
    private val onEditPassword: () -> Unit,
    private val onDelete: () -> Unit,
    private val showMenu: MutableState<Boolean>
) {
    private fun onEditRoleClick(onEditRole: () -> Unit, showMenu: MutableState<Boolean>) {
        // The state write takes effect at the next recomposition, which comes after the callback
        // has returned.
        showMenu.value = false
        onEditRole()
    }

    private fun onEditPasswordClick(onEditPassword: () -> Unit, showMenu: MutableState<Boolean>) {
        showMenu.value = false
        onEditPassword()
    }

    private fun onDeleteClick(onDelete: () -> Unit, showMenu: MutableState<Boolean>) {
        showMenu.value = false
        onDelete()
    }

    // Content of the user card's dropdown menu; each item closes the menu before running its action.
    @Composable
    operator fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            text = { Text("Edit role") },
            onClick = { onEditRoleClick(onEditRole, showMenu) })
        DropdownMenuItem(
            text = { Text("Change password") },
            onClick = { onEditPasswordClick(onEditPassword, showMenu) })
        // Sets the Delete entry apart from the two edit entries.
        Divider()
        DropdownMenuItem(
            text = { Text("Delete") },
            onClick = { onDeleteClick(onDelete, showMenu) },
        )
    }
}
