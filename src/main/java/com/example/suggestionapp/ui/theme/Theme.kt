/*
 * Wraps app content in a Material3 theme whose light color scheme assigns the green palette to the
 * primary, secondary, tertiary and background roles.
 */
package com.example.suggestionapp.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

// Material3 Light Color Scheme
private val LightColorScheme = lightColorScheme(
    primary = DarkGreen,
    secondary = MediumGreen,
    tertiary = LightGreen,
    background = BackgroundGreen
)

// App theme with light colors
@Composable
fun SuggestionAppTheme(
    content: @Composable () -> Unit
) {
    // Content is composed inside this call, so descendant composables read these colors through
    // MaterialTheme.colorScheme.
    MaterialTheme(
        colorScheme = LightColorScheme,
        content = content
    )
}
