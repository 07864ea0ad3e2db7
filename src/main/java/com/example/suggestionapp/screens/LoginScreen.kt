/*
 * Signs a user in and routes by role. LoginScreen keeps the phone, password, error and loading
 * state and checks the fields when the button is pressed. It then calls loginRequest in a
 * coroutine, saves the token and user through AuthViewModel and navigates to the admin or resident
 * home, removing login from the back stack. AuthForm and AuthButton are the layout and submit
 * button it shares with the sign-up screen.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.example.suggestionapp.components.AppHeader
import com.example.suggestionapp.ui.theme.BackgroundGreen
import com.example.suggestionapp.ui.theme.DarkGreen
import com.example.suggestionapp.viewmodels.AuthViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.IOException

@Composable
fun LoginScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Obtained from the current ViewModelStoreOwner, so the same instance is returned across
    // recompositions.
    val authViewModel: AuthViewModel = viewModel()
    val scope = rememberCoroutineScope()
    // Field state survives recomposition; it is held with remember, not rememberSaveable.
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }

    // The fields, error, button and sign-up link stack inside AuthForm's scrolling column under
    // the title.
    AuthForm("Welcome Back") {
        // Typing in either field clears a shown error.
        OutlinedTextField(
            value = phone, onValueChange = { phone = it; error = "" }, label = { Text("Phone Number") },
            singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = password, onValueChange = { password = it; error = "" }, label = { Text("Password") },
            singleLine = true, visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )
        // Appears between the fields and the button only while a message is set.
        if (error.isNotEmpty()) Text(error, color = Color.Red, fontSize = 14.sp)
        AuthButton(
            "Login",
            isLoading,
            onClick = {
                if (phone.isBlank() || password.isBlank()) {
                    // Blank or whitespace-only input stops here, before any request or spinner.
                    error = "Please enter phone number and password"
                    // Returns from the onClick lambda, not from LoginScreen.
                    return@AuthButton
                }
                isLoading = true
                // On the main thread navigate is allowed, and saveAuthData (viewModelScope is
                // Main.immediate) writes the prefs at once, so the next screen finds the token.
                scope.launch(Dispatchers.Main) {
                    try {
                        // The phone is trimmed but the password is sent exactly as typed;
                        // loginRequest switches to IO itself, so this coroutine can stay on Main.
                        val json = JSONObject(loginRequest(phone.trim(), password))
                        // The token and the user object are read with getString and getJSONObject,
                        // which throw when absent; the user's other fields default to empty
                        // strings.
                        val user = json.getJSONObject("user")
                        val role = user.optString("role")
                        authViewModel.saveAuthData(context, json.getString("token"), role, user.optString("id"), user.optString("name"), user.optString("phoneno"))
                        // The role is compared case-insensitively, so "Admin" or "ADMIN" goes to
                        // adminhome and any other role, empty included, goes to home.
                        navController.navigate(if (role.lowercase() == "admin") "adminhome" else "home") {
                            // Removing login itself from the back stack keeps Back from returning
                            // to the form after signing in.
                            popUpTo("login") { inclusive = true }
                        }
                    } catch (e: IOException) {
                        // An IOException's message, or "Login failed" when it has none, is shown
                        // under the fields.
                        error = e.message ?: "Login failed"
                    }
                    // Runs after a success and after a caught failure, re-enabling the button.
                    isLoading = false
                }
            }
        )
        // Sign-up is pushed on top of login, so Back returns to this form.
        TextButton(onClick = { navController.navigate("signup") }) {
            Text("Don't have an account? Sign Up", color = DarkGreen)
        }
    }
}

/** The header and the scrolling form column of the login and sign-up screens, under their title. */
@Composable
internal fun AuthForm(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(BackgroundGreen)) {
        AppHeader()
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, color = DarkGreen, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            content()
        }
    }
}

/** The wide green button of the login and sign-up forms; a spinner replaces its label while loading. */
@Composable
internal fun AuthButton(label: String, isLoading: Boolean, onClick: () -> Unit) {
    // Disabled while loading, so a second tap cannot start another request.
    Button(
        onClick = onClick,
        enabled = !isLoading,
        modifier = Modifier.fillMaxWidth().height(50.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = DarkGreen)
    ) {
        // The 24dp white spinner stands in for the label inside the same button.
        if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
        else Text(label, fontSize = 16.sp)
    }
}
