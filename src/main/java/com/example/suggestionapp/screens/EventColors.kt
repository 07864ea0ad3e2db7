/*
 * Holds a fixed palette of Compose colors for event screens. It has base surface and text shades,
 * plus a start and an end color for each of five event categories.
 */
package com.example.suggestionapp.screens

import androidx.compose.ui.graphics.Color

object EventColors {
    /**
     * Each value is written as 0xAARRGGBB with an FF alpha, so every color here is fully opaque.
     */
    val Primary = Color(0xFF1B5E20)
    val PrimaryLight = Color(0xFF4CAF50)
    val Secondary = Color(0xFF00796B)
    val Background = Color(0xFFF1F8F4)
    val Surface = Color(0xFFFFFFFF)
    val SurfaceVariant = Color(0xFFF8FBF9)

    // Start and end colors per event category
    val MeetingStart = Color(0xFF2E7D32)
    val MeetingEnd = Color(0xFF66BB6A)

    val CelebrationStart = Color(0xFFF57C00)
    val CelebrationEnd = Color(0xFFFFB74D)

    val MaintenanceStart = Color(0xFFEF6C00)
    val MaintenanceEnd = Color(0xFFFFCC80)

    val SportsStart = Color(0xFF0288D1)
    val SportsEnd = Color(0xFF4FC3F7)

    val GeneralStart = Color(0xFF455A64)
    val GeneralEnd = Color(0xFF90A4AE)

    /**
     * Text shades go from dark to light, and TextSecondary has the same value as GeneralStart.
     */
    val TextPrimary = Color(0xFF212121)
    val TextSecondary = Color(0xFF455A64)
    val TextTertiary = Color(0xFF78909C)
}
