/*
 * Draws a full-width dark green header bar with the app logo beside a bold title and a smaller
 * subtitle in white, all stacked inside a single Box, Row and Column chain.
 */
package com.example.suggestionapp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.suggestionapp.R
import com.example.suggestionapp.ui.theme.DarkGreen

@Composable
fun AppHeader() {
    // Background is applied before padding, so the green fills the 16dp inset as well; swapping
    // them would leave an uncolored border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DarkGreen)
            .padding(16.dp)
    ) {
        // The icon's 12dp end padding sits inside its 45dp size, so the drawn logo is narrower
        // than 45dp. Unspecified tint keeps the drawable's own colors.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Logo Image
            Icon(
                painter = painterResource(id = R.drawable.img),
                contentDescription = "App Logo",
                modifier = Modifier
                    .size(45.dp)
                    .padding(end = 12.dp),
                tint = Color.Unspecified
            )

            // Start alignment keeps title and subtitle left-aligned even though their widths
            // differ.
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Zest App",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                // The 14sp size, against the title's 24sp, keeps this line visually secondary.
                Text(
                    text = "Zest Management",
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
        }
    }
}
