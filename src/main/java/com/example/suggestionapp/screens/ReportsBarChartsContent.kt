/*
 * Draws the suggestion breakdown from the shared reports state as three stacked bar rows: pending,
 * approved and rejected. Each bar is built by BarChartItem from a count and the overall suggestion
 * total. The counts are read through reportsState on each use. The rows sit inside a padded,
 * top-aligned column.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.suggestionapp.ui.theme.LightGreen

class ReportsBarChartsContent(private val reportsData: MutableState<ReportsData>) {
    /**
     * This is a ColumnScope extension, so a caller needs both this instance and a ColumnScope
     * receiver in scope to invoke it.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every bar gets the same totalSuggestions as its total, so the three counts are
            // measured against one shared figure rather than against each other.
            BarChartItem(
                label = "Pending",
                value = reportsState(reportsData).pendingSuggestions,
                total = reportsState(reportsData).totalSuggestions,
                color = ChartYellow
            )
            // The 16 dp spacers go only between bars, so there is no gap after the last one.
            Spacer(modifier = Modifier.height(16.dp))
            BarChartItem(
                label = "Approved",
                value = reportsState(reportsData).approvedSuggestions,
                total = reportsState(reportsData).totalSuggestions,
                color = LightGreen
            )
            Spacer(modifier = Modifier.height(16.dp))
            // ChartYellow and ChartRed are not imported, so they resolve from this package; only
            // LightGreen comes from the theme.
            BarChartItem(
                label = "Rejected",
                value = reportsState(reportsData).rejectedSuggestions,
                total = reportsState(reportsData).totalSuggestions,
                color = ChartRed
            )
        }
    }
}
