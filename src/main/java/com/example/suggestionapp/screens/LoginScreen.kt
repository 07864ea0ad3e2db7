package com.example.suggestionapp.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

// PLACEHOLDER: to be written
@Composable
fun LoginScreen(navController: NavHostController) {
}
