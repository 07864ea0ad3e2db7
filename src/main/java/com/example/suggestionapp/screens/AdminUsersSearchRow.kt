/*
 * Draws a full-width search bar with a search icon, a single-line text field and, only while there
 * is text, a clear button. The text lives in a MutableState that the caller supplies. Typing
 * writes straight into that state, so any composable reading it recomposes with the new query.
 * Clearing sets the state to an empty string, which hides the clear button on the next
 * recomposition.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The caller owns searchText and this class keeps no copy of it, so the field and any code
 * filtering users read the same value.
 */
class AdminUsersSearchRow(
    private val searchText: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Search",
                modifier = Modifier.size(24.dp),
                tint = MediumGray
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The field is controlled: it shows searchText.value and each edit replaces that
            // value, so typed text appears only once the state is updated.
            TextField(
                value = searchText.value,
                onValueChange = { newText ->
                    searchText.value = newText
                },
                modifier = Modifier.weight(1f),
                placeholder = { Text(text = "Search users", color = MediumGray) },
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = AccentGreen,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
            // Empty text leaves nothing to clear, so the button is left out of the row entirely.
            if (searchText.value.isNotEmpty()) {
                IconButton(
                    onClick = { searchText.value = "" },
                    modifier = Modifier.size(24.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = "Clear search",
                        tint = MediumGray
                    )
                }
            }
        }
    }
}
