/*
 * Renders the new-suggestion form as one item of a lazy list: a heading, a card with the user's
 * name and phone, an optional error banner, a multi-line text field with its own error line, and a
 * submit button. The caller owns every piece of state, and this code only reads it and writes to
 * it. Typing into the field clears both error messages. Pressing the button checks the input in a
 * fixed order, then starts sendComplaint in the given coroutine scope. While isLoading is true,
 * the button is disabled.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.ui.theme.DarkGreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Emits its children straight into the lazy item's scope without a container of its own, so their
 * vertical order is simply the order of the calls below.
 */
@Composable
fun LazyItemScope.NewComplaintFormItem(
    userName: State<String>,
    userPhone: State<String>,
    token: State<String>,
    scope: CoroutineScope,
    navController: NavHostController,
    apiError: MutableState<String>,
    suggestion: MutableState<String>,
    suggestionError: MutableState<String>,
    isLoading: MutableState<Boolean>
) {

    Text("New Suggestion", fontSize = 20.sp, fontWeight = FontWeight.Bold)

    Spacer(modifier = Modifier.height(16.dp))

    Card(
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The card gets only the read-only name and phone states, so it can show the profile but
        // never change it.
        CardUserFields(userName, userPhone)
    }

    // An empty string means there is no API error. The banner and its trailing spacer take up no
    // space until a message is set.
    if (apiError.value.isNotEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFFFE5E5), RoundedCornerShape(8.dp))
                .padding(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Icon(
                    Icons.Default.Error,
                    contentDescription = null,
                    tint = Color.Red,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(apiError.value, color = Color.Red, fontSize = 14.sp)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }

    // Each keystroke also clears suggestionError and apiError, so an old message vanishes as soon
    // as the user edits the text.
    OutlinedTextField(value = suggestion.value, onValueChange = {
        suggestion.value = it; suggestionError.value = ""; apiError.value = ""
    }, modifier = Modifier.fillMaxWidth().height(150.dp), label = { SuggestionFieldLabel() }, placeholder = { SuggestionFieldPlaceholder() }, shape = RoundedCornerShape(8.dp), isError = suggestionError.value.isNotEmpty(), colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White,
        focusedBorderColor = DarkGreen,
        unfocusedBorderColor = Color.Gray))

    // Uses the same non-empty test as the field's isError, so the red outline and this message
    // always appear together.
    if (suggestionError.value.isNotEmpty()) {
        Text(
            text = suggestionError.value,
            color = Color.Red,
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 4.dp, top = 4.dp)
        )
    }

    Spacer(modifier = Modifier.height(24.dp))

    // The checks run in order and stop at the first failure, so only one message is set per click.
    // For example, a blank suggestion and a missing token together show only "Details are
    // required".
    Button(
        onClick = {
                // Validation Check
                if (suggestion.value.isBlank()) {
                    suggestionError.value = "Details are required"
                    return@Button
                }

                val nameVal = userName.value
                val phoneVal = userPhone.value
                val tokenVal = token.value

                if (nameVal.isNullOrBlank() || phoneVal.isNullOrBlank()) {
                    apiError.value = "User profile incomplete. Please re-login."
                    return@Button
                }
                if (tokenVal.isNullOrBlank()) {
                    apiError.value = "Session expired. Please login again."
                    return@Button
                }

                // Start Loading
                isLoading.value = true
                apiError.value = ""

                // API Call
                scope.launch {
                    sendComplaint(
                        navController = navController,
                        name = nameVal,
                        phone = phoneVal,
                        suggestion = suggestion,
                        token = tokenVal,
                        apiError = apiError,
                        isLoading = isLoading
                    )
                }
            },
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        shape = RoundedCornerShape(8.dp),
        enabled = !isLoading.value,
        colors = ButtonDefaults.buttonColors(containerColor = DarkGreen)
    ) {
        // The button's label is drawn from the same loading flag that disables the button.
        ButtonContent(isLoading)
    }
    Spacer(modifier = Modifier.height(80.dp))
}
