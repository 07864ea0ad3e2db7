/*
 * Builds a screen where the signed-in user submits a suggestion, showing their name and phone and
 * sending the text to a complaints endpoint. NewComplaintScreen collects profile and token values
 * from AuthViewModel, keeps the form values, and passes them as plain values to
 * NewComplaintScreenContent. NewComplaintScreenContent wraps them in state holders for
 * NewComplaintFormItem. sendComplaint posts the trimmed text with the token on the IO dispatcher,
 * then clears the field and raises a notification with the returned id, or stores an error
 * message. sendComplaint only clears the loading flag; it never sets it.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.example.suggestionapp.components.AppHeader
import com.example.suggestionapp.components.BottomNavigationBar
import com.example.suggestionapp.network.HttpHelper
import com.example.suggestionapp.ui.theme.BackgroundGreen
import com.example.suggestionapp.utils.NotificationHelper
import com.example.suggestionapp.viewmodels.AuthViewModel
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Composable
fun NewComplaintScreen(navController: NavHostController, ) {
    val context = LocalContext.current
    val authViewModel: AuthViewModel = viewModel()
    // These values come from the view model's flows, so they update after loadAuthData fills them
    // in. They may be null, and the content composable turns null into an empty string.
    val userName by authViewModel.userName.collectAsState()
    val userPhone by authViewModel.userPhone.collectAsState()
    val userId by authViewModel.userId.collectAsState()
    val token by authViewModel.token.collectAsState()
    // remember keeps these values across recompositions, but not across configuration changes,
    // because it is not rememberSaveable.
    var suggestion by remember { mutableStateOf("") }
    var suggestionError by remember { mutableStateOf("") }
    var apiError by remember {mutableStateOf("")}
    var isLoading by remember { mutableStateOf(false) }
    // This scope belongs to the composition, so any request launched from it is cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        // Load the stored auth data once when the screen is first shown
        authViewModel.loadAuthData(context)

    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundGreen),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        AppHeader()
        // weight(1f) gives the list the height left between the header and the bottom bar, which
        // keeps the bar at the bottom of the screen.
        LazyColumn(modifier = Modifier.weight(1f).padding(16.dp)) {
            item {
                NewComplaintScreenContent(
                    userName = userName,
                    userPhone = userPhone,
                    token = token,
                    scope = scope,
                    navController = navController,
                    apiError = apiError,
                    suggestion = suggestion,
                    suggestionError = suggestionError,
                    isLoading = isLoading
                )
            }
        }

        BottomNavigationBar(navController)
    }
}

/**
 * NewComplaintScreen passes plain values; the form needs state holders it can write, so they are
 * remembered here, seeded once from those values. The profile values follow the stored data as
 * it loads.
 */
@Composable
fun LazyItemScope.NewComplaintScreenContent(
    userName: String?, userPhone: String?, token: String?, scope: CoroutineScope,
    navController: NavHostController, apiError: String, suggestion: String, suggestionError: String, isLoading: Boolean
) {
    // rememberUpdatedState makes these holders follow the latest arguments on each recomposition.
    // For example, name changes from "" to the stored name once the auth data loads, and a null
    // argument becomes "".
    val name = rememberUpdatedState(userName.orEmpty())
    val phone = rememberUpdatedState(userPhone.orEmpty())
    val tokenState = rememberUpdatedState(token.orEmpty())
    // remember has no key here, so these holders keep their first values. Later changes to the
    // parameters do not reach them, and writes made through them are not seen by
    // NewComplaintScreen.
    val apiErrorState = remember { mutableStateOf(apiError) }
    val suggestionState = remember { mutableStateOf(suggestion) }
    val suggestionErrorState = remember { mutableStateOf(suggestionError) }
    val loadingState = remember { mutableStateOf(isLoading) }
    Column {
        NewComplaintFormItem(name, phone, tokenState, scope, navController, apiErrorState, suggestionState, suggestionErrorState, loadingState)
    }
}

@Composable
fun CardUserFields(userName: State<String>, userPhone: State<String>) {
    Column(modifier = Modifier.padding(16.dp)) {
        // Pairing each label with its value lets one loop draw both fields. readOnly together with
        // an empty onValueChange keeps both fields from being edited.
        listOf("Name" to userName.value, "Phone" to userPhone.value).forEach { (label, value) ->
            OutlinedTextField(
                value = value, onValueChange = {}, readOnly = true, singleLine = true,
                label = { Text(label) },
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
            )
        }
    }
}

@Composable
fun SuggestionFieldLabel() {
    Text("Your Suggestion")
}

@Composable
fun SuggestionFieldPlaceholder() {
    Text("Describe your idea for the colony...")
}

@Composable
fun ButtonContent(isLoading: MutableState<Boolean>) {
    // While the flag is true, a 24dp spinner replaces the button label.
    if (isLoading.value) {
        CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
    } else {
        Text("Submit Suggestion", fontSize = 16.sp)
    }
}

suspend fun sendComplaint(
    navController: NavHostController, name: String, phone: String, suggestion: MutableState<String>,
    token: String, apiError: MutableState<String>, isLoading: MutableState<Boolean>
) {
    // The text is trimmed before sending, so "  more lights  " becomes "more lights". The
    // notification uses this trimmed copy.
    val text = suggestion.value.trim()
    try {
        // withContext runs the blocking HTTP call off the main thread and suspends until the
        // response body string is returned.
        val body = withContext(Dispatchers.IO) {
            HttpHelper.postWithAuth(
                "https://api.example/api/complaints",
                JSONObject().put("name", name).put("phoneno", phone).put("description", text),
                token
            )
        }
        // The field is cleared only after postWithAuth returns without throwing. The local text
        // still holds the submitted value for the notification.
        suggestion.value = ""
        // The response body must hold a "complaint" object with an "id" field. That id is passed
        // to the notification.
        val id = JSONObject(body).getJSONObject("complaint").getString("id")
        NotificationHelper.notifyNewSuggestion(navController.context, text, name, id)
    } catch (e: IOException) {
        apiError.value = e.message ?: "Failed to submit suggestion"
    }
    // This line runs after a successful send or a caught IOException. Setting the flag to false
    // makes ButtonContent show the label again.
    isLoading.value = false
}
