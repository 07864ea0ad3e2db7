/*
 * Data for one settings row; subtitle defaults to empty, while title color and trailing composable
 * default to null.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class SettingsItem(
    val icon: ImageVector,
    val title: String,
    val subtitle: String = "",
    val onClick: () -> Unit,
    val titleColor: Color? = null,
    val trailing: @Composable (() -> Unit)? = null
)
