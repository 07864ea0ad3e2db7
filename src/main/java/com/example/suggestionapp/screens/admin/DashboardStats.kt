/*
 * Immutable dashboard counts, each defaulting to zero when not supplied.
 */
package com.example.suggestionapp.screens.admin

data class DashboardStats(
    val totalUsers: Int = 0,
    val activeAlerts: Int = 0,
    val pendingComplaints: Int = 0,
    val activePolls: Int = 0,
    val totalEvents: Int = 0,
    val resolvedComplaints: Int = 0
)
