package com.example.suggestionapp.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

// PLACEHOLDER: to be written
@Composable
fun AdminUsersScreen(navController: NavHostController) {
}

val MediumGray = androidx.compose.ui.graphics.Color.Gray
val AccentGreen = androidx.compose.ui.graphics.Color.Green
