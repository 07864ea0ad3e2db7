package com.example.suggestionapp.ui.theme

import androidx.compose.ui.graphics.Color

// App colors
val DarkGreen = Color(0xFF1B5E20)      // Primary actions
/**
 * Also used as the scheme's secondary color in the theme.
 */
val MediumGreen = Color(0xFF388E3C)    // Secondary
val LightGreen = Color(0xFFA5D6A7)     // Accents
val BackgroundGreen = Color(0xFFE8F5E9) // Light background
