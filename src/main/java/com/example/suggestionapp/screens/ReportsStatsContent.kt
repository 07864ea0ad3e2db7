/*
 * Shows report totals from the shared reports state as four labelled rows: alerts, polls,
 * announcements and events. Each row is drawn by StatRow from a total, a secondary count and a
 * word naming that count. The values are read through reportsState on each use. Dividers separate
 * the rows inside a padded, top-aligned column.
 */
package com.example.suggestionapp.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ReportsStatsContent(private val reportsData: MutableState<ReportsData>) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The argument order is label, total, secondary count, then the word shown with that
            // count; here the secondary count is the active alerts.
            StatRow("Total Alerts", reportsState(reportsData).totalAlerts, reportsState(reportsData).activeAlerts, "active")
            // Dividers sit only between rows, so none follows the events row.
            Divider(modifier = Modifier.padding(vertical = 12.dp))
            StatRow("Total Polls", reportsState(reportsData).totalPolls, reportsState(reportsData).activePolls, "active")
            Divider(modifier = Modifier.padding(vertical = 12.dp))
            StatRow("Total Announcements", reportsState(reportsData).totalAnnouncements, reportsState(reportsData).activeAnnouncements, "active")
            Divider(modifier = Modifier.padding(vertical = 12.dp))
            // Events pass a literal 0 as the secondary count, not a field from the reports state,
            // and label it scheduled instead of active.
            StatRow("Total Events", reportsState(reportsData).totalEvents, 0, "scheduled")
        }
    }
}
