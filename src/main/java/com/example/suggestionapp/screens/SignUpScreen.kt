/*
 * Collects a name, phone, address and password and checks that none is blank. It then posts them
 * with signUpRequest, raises a new-user notification and returns to a fresh login screen. The four
 * fields share one list state indexed like labels, so index 3 is the password throughout.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.example.suggestionapp.ui.theme.DarkGreen
import com.example.suggestionapp.utils.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

@Composable
fun SignUpScreen(navController: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Name, phone, address and password, in the order of UserItem's fields.
    val labels = listOf("Full Name", "Phone Number", "Address", "Password")
    // One state holds an immutable list; each edit copies it with the changed entry, so the new
    // list is observed and the fields recompose.
    val values = remember { mutableStateOf(List(labels.size) { "" }) }
    var error by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    // Both the link and a created account lead to a fresh login screen with nothing above it.
    val toLogin = { navController.navigate("login") { popUpTo("login") { inclusive = true } } }

    AuthForm("Create Account") {
        // Fields are drawn in the order of labels, and only index 3 is masked.
        labels.forEachIndexed { i, label ->
            OutlinedTextField(
                value = values.value[i],
                onValueChange = { v -> values.value = values.value.toMutableList().also { it[i] = v }; error = "" },
                label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                visualTransformation = if (i == 3) PasswordVisualTransformation() else VisualTransformation.None
            )
        }
        // Appears above the button only while a message is set; editing any field clears it.
        if (error.isNotEmpty()) Text(error, color = Color.Red, fontSize = 14.sp)
        AuthButton(
            "Sign Up",
            isLoading,
            onClick = {
                val (name, phone, address) = values.value.map { it.trim() }
                if (values.value.any { it.isBlank() }) {
                    // The blank check runs on the raw values, so whitespace-only fields count as
                    // empty; the password is checked too, though it is not destructured.
                    error = "All fields are required"
                    return@AuthButton
                }
                isLoading = true
                // Main: navigate must be called on the main thread.
                scope.launch(Dispatchers.Main) {
                    try {
                        // The name, phone and address are sent trimmed and the password as typed;
                        // the reply body is not read.
                        signUpRequest(name, phone, address, values.value[3])
                        // Reached only when the request returned without throwing.
                        NotificationHelper.notifyNewUser(context, name)
                        toLogin()
                    } catch (e: IOException) {
                        // An IOException's message, or "Sign up failed", is shown and the user
                        // stays on the form.
                        error = e.message ?: "Sign up failed"
                    }
                    // Runs after a failure as well as after toLogin.
                    isLoading = false
                }
            }
        )
        // Uses the same toLogin, so login replaces this screen rather than being stacked above it.
        TextButton(onClick = { toLogin() }) { Text("Already have an account? Login", color = DarkGreen) }
    }
}
