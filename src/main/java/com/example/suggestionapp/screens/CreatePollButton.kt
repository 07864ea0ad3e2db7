/*
 * Renders the fixed-width green create-poll button, enabled only when the question is not blank,
 * at least two options are not blank, and nothing is loading. A click passes every shared state
 * holder unchanged to createPoll, and the label reads the same loading state.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.suggestionapp.models.PollItem
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun CreatePollButton(
    token: String,
    userRole: String,
    scope: CoroutineScope,
    newQuestion: MutableState<String>,
    newOptions: MutableState<List<String>>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    newCategory: MutableState<String>,
    newExpiryDays: MutableState<String>,
    successMessage: MutableState<String>,
    showCreateDialog: MutableState<Boolean>,
    polls: MutableState<List<PollItem>>
) {
    // Options are trimmed before counting, so ["Pizza", "  ", "Tacos"] counts as two and enables
    // the button, while a question of only spaces keeps it disabled. While isLoading is true the
    // button stays disabled, so a second click can't start another call before the pending one
    // finishes.
    val isEnabled = newQuestion.value.trim().isNotEmpty() && 
                   newOptions.value.filter { it.trim().isNotEmpty() }.size >= 2 &&
                   !isLoading.value
    
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = Color(0xFF2E7D32) // Green color
    )
    
    val buttonShape = RoundedCornerShape(10.dp)
    
    // MutableState holders are objects passed by reference, so createPoll reads and writes the
    // same values this composable reads.
    Button(
        onClick = {
            createPoll(
                token = token,
                userRole = userRole,
                scope = scope,
                errorMessage = errorMessage,
                newQuestion = newQuestion,
                newOptions = newOptions,
                isLoading = isLoading,
                newCategory = newCategory,
                newExpiryDays = newExpiryDays,
                successMessage = successMessage,
                showCreateDialog = showCreateDialog,
                polls = polls
            )
        },
        modifier = Modifier.width(150.dp),
        enabled = isEnabled,
        shape = buttonShape,
        colors = buttonColors
    ) {
        CreatePollButtonLabel(isLoading = isLoading)
    }
}
