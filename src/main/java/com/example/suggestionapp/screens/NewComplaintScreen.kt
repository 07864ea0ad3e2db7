package com.example.suggestionapp.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.example.suggestionapp.components.AppHeader
import com.example.suggestionapp.components.BottomNavigationBar
import com.example.suggestionapp.ui.theme.BackgroundGreen as backgroundGreen
import com.example.suggestionapp.viewmodels.AuthViewModel

@Composable
fun NewComplaintScreen(navController: NavHostController, ) {
    val context = LocalContext.current
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so it is shared
    // with other screens only if they use the same owner.
    val authViewModel: AuthViewModel = viewModel()
    // Each collected flow triggers recomposition when it emits.
    val userName by authViewModel.userName.collectAsState()
    val userPhone by authViewModel.userPhone.collectAsState()
    val userId by authViewModel.userId.collectAsState()
    val token by authViewModel.token.collectAsState()
    // remember keeps these values across recompositions but not across configuration changes or
    // process death.
    var suggestion by remember { mutableStateOf("") }
    var suggestionError by remember { mutableStateOf("") }
    var apiError by remember {mutableStateOf("")}
    var isLoading by remember { mutableStateOf(false) }
    // Coroutines started in this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Keyed on Unit, this effect runs again only if the screen leaves and re-enters composition,
    // not on recomposition.
    LaunchedEffect(Unit) {
        // Load the stored auth data once when the screen is first shown
        authViewModel.loadAuthData(context)

    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundGreen),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        AppHeader()
        // The weight of 1f gives the list only the height left after the header and bottom bar, so
        // the bar stays pinned at the bottom instead of being pushed off screen.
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

// PLACEHOLDER: to be written
@Composable
fun androidx.compose.foundation.lazy.LazyItemScope.NewComplaintScreenContent(
    userName: String?, userPhone: String?, token: String?, scope: kotlinx.coroutines.CoroutineScope,
    navController: NavHostController, apiError: String, suggestion: String, suggestionError: String, isLoading: Boolean
) {
}

@Composable
fun CardUserFields(userName: androidx.compose.runtime.State<String>, userPhone: androidx.compose.runtime.State<String>) {
}

@Composable
fun SuggestionFieldLabel() {
}

@Composable
fun SuggestionFieldPlaceholder() {
}

@Composable
fun ButtonContent(isLoading: androidx.compose.runtime.MutableState<Boolean>) {
}

suspend fun sendComplaint(
    navController: NavHostController, name: String, phone: String, suggestion: androidx.compose.runtime.MutableState<String>,
    token: String, apiError: androidx.compose.runtime.MutableState<String>, isLoading: androidx.compose.runtime.MutableState<Boolean>
) {
}
