package com.example.suggestionapp.components

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

// PLACEHOLDER: to be written
@Composable
fun BottomNavigationBar(navController: NavHostController) {
}
