/*
 * Draws a back-arrow icon button that pops the navigation back stack through the given controller
 * when tapped.
 */
package com.example.suggestionapp.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

internal class NavigateUpIconButton(private val navController: NavHostController) {
    @Composable
    operator fun invoke() {
        // Remembering the lambda keyed on navController keeps the same click handler across
        // recompositions until a different controller is passed.
        val onClick: Function0<Unit> =
            remember(navController) {
                {
                    navController.navigateUp()
                }
            }
        IconButton(
            onClick,
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
        }
    }
}
