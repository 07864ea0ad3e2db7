/*
 * Draws a search field above a row of five status filter chips, all driven by state holders handed
 * in through the constructor. Typing writes each keystroke straight into searchQuery, and nothing
 * here triggers a reload for it. Tapping a chip first stores its status key in selectedStatus and
 * then calls adminSuggestionsScreenLoadSuggestions with the credentials, the scope and every
 * list-related state holder. Because those holders are shared objects, any change the loader makes
 * to them is seen by whoever else holds them.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope

/**
 * token, userRole and scope are plain values used as remember keys and loader arguments; the state
 * holders are passed through by reference.
 */
internal class SuggestionsColumnContent(
    private val searchQuery: MutableState<String>,
    private val token: String,
    private val userRole: String,
    private val scope: CoroutineScope,
    private val selectedStatus: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val suggestions: MutableState<List<SuggestionItem>>,
    private val filteredSuggestions: MutableState<List<SuggestionItem>>
) {
    /**
     * The ColumnScope receiver means callers can only invoke this from inside a Column's content
     * block.
     */
    @Composable
    fun ColumnScope.Content() {
        // The 16dp padding wraps both the search field and the chip row.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The change handler is remembered without keys, so one lambda instance survives
            // recompositions and writes every edit directly into searchQuery.
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = remember { { searchQuery.value = it } },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                placeholder = { Text("Search") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = {
                    if (searchQuery.value.isNotEmpty()) {
                        // The clear button exists only while the query is non-empty; setting it to
                        // "" removes the button on the next recomposition.
                        IconButton(onClick = { searchQuery.value = "" }) {
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Color(0xFF2E7D32),
                    unfocusedBorderColor = Color(0xFFE0E0E0),
                    focusedContainerColor = Color(0xFFF9FBF9),
                    unfocusedContainerColor = Color(0xFFFAFAFA)
                ),
                shape = RoundedCornerShape(12.dp)
            )
            // Fixed 12dp gap between the search field and the chips.
            Spacer(modifier = Modifier.height(12.dp))
            // Every chip gets weight 1f, so the five chips split the row width equally after the
            // 8dp gaps.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Status key paired with its chip label
                val filterOptions = listOf(
                    "all" to "All",
                    "pending" to "Pending",
                    "in-progress" to "Progress",
                    "resolved" to "Resolved",
                    "rejected" to "Rejected"
                )
                // value is the key compared with selectedStatus and sent to the loader, name only
                // the label, e.g. key "in-progress" shows as "Progress".
                filterOptions.forEach { (value, name) ->
                    val isSelected = selectedStatus.value == value
                    // onClick is rebuilt only when value, token, userRole or scope change; the
                    // state holders are not keys.
                    CompactFilterChip(
                        label = name,
                        selected = isSelected,
                        onClick = remember(value, token, userRole, scope) {
                            {
                                // Switch the status filter and reload the list
                                selectedStatus.value = value
                                // Tapping the chip that is already selected still runs this
                                // reload, since no equality check guards it.
                                adminSuggestionsScreenLoadSuggestions(
                                    token = token,
                                    userRole = userRole,
                                    scope = scope,
                                    errorMessage = errorMessage,
                                    isLoading = isLoading,
                                    selectedStatus = selectedStatus,
                                    suggestions = suggestions,
                                    filteredSuggestions = filteredSuggestions
                                )
                            }
                        },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
