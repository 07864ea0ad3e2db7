package com.example.suggestionapp.screens.admin

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

// PLACEHOLDER: to be written
@Composable
fun AdminHomeScreen(navController: NavHostController) {
}
