/*
 * Renders the green, rounded button that submits a new admin alert. On click it passes the token,
 * role, coroutine scope and every caller-owned state holder to createAlert. Its label comes from
 * AdminAlertsCreateButtonContent. The form text, loading flag, messages, dialog flag and alert
 * list all live in MutableState objects owned by the caller.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

// ==================== CREATE BUTTON ====================
@Composable
fun AdminAlertsCreateButton(
    token: String?,
    userRole: String?,
    scope: CoroutineScope,
    newTitle: MutableState<String>,
    newMessage: MutableState<String>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    newPriority: MutableState<String>,
    newExpiryDate: MutableState<String>,
    successMessage: MutableState<String>,
    showCreateDialog: MutableState<Boolean>,
    alerts: MutableState<List<AlertItem>>
) {
    // The button is enabled only when both title and message contain non-whitespace text and
    // isLoading is false. For example, a title of only spaces keeps it disabled. A running request
    // also blocks a second click.
    Button(
        onClick = remember(token, userRole, scope) {
            {
                // The click lambda is remembered with token, userRole and scope as keys, so it is
                // rebuilt only when one of those changes. It captures the state holders themselves
                // rather than their current values.
                createAlert(
                    token,
                    userRole,
                    scope,
                    errorMessage,
                    newTitle,
                    newMessage,
                    isLoading,
                    newPriority,
                    newExpiryDate,
                    successMessage,
                    showCreateDialog,
                    alerts
                )
            }
        },
        enabled = newTitle.value.trim().isNotEmpty() &&
                newMessage.value.trim().isNotEmpty() &&
                !isLoading.value,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFF2E7D32)
        ),
        shape = RoundedCornerShape(10.dp)
    ) {
        AdminAlertsCreateButtonContent(isLoading)
    }
}
