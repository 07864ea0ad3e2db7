/*
 * Provides the shared admin top bar, with a bold title, a back button built from the nav
 * controller and optional action slots that default to empty.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavHostController
import com.example.suggestionapp.ui.theme.DarkGreen

/** The green bar on top of each admin screen, with the back button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminTopBar(title: String, navController: NavHostController, actions: @Composable RowScope.() -> Unit = {}) {
    TopAppBar(
        title = { Text(title, fontWeight = FontWeight.Bold) },
        navigationIcon = { NavigateUpIconButton(navController)() },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = DarkGreen,
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}
