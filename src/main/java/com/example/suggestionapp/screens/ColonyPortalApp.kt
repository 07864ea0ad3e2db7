/*
 * Builds the app's navigation graph, where one controller is passed to every screen and each
 * string route opens one screen composable, starting at login. A preview shows the sign-up screen
 * alone.
 */
package com.example.suggestionapp.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.suggestionapp.screens.admin.AdminHomeScreen

@Composable
fun ColonyPortalApp() {
    // rememberNavController keeps the same controller across recompositions, so every screen
    // shares one back stack.
    val navController = rememberNavController()

    // Screens move by calling navigate with these exact route strings, and a route not listed here
    // has no destination.
    NavHost(navController, startDestination = "login") {
        // Auth screens
        composable("login") { LoginScreen(navController) }
        composable("signup") { SignUpScreen(navController) }

        // User screens
        composable("home") { HomeScreen(navController) }
        // Routes match as exact strings, so "AdminHome" and "adminhome" are separate destinations
        // that both show AdminHomeScreen.
        composable("AdminHome") { AdminHomeScreen(navController) }
        composable("complaints") { ComplaintsListScreen(navController) }
        composable("new_complaint") { NewComplaintScreen(navController) }
        composable("alerts") { AlertsScreen(navController) }
        composable("events") { EventsScreen(navController) }
        composable("announcements") { AnnouncementsScreen(navController) }
        composable("poll") { PollScreen(navController) }

        // Admin screens
        composable("adminhome") { AdminHomeScreen(navController) }
        composable("adminsuggestions") { AdminSuggestionsScreen(navController) }
        composable("adminalerts") { AdminAlertsScreen(navController) }
        composable("adminevents") { AdminEventsScreen(navController) }
        composable("adminpolls") { AdminPollsScreen(navController) }
        composable("adminusers") { AdminUsersScreen(navController) }
        composable("adminannouncements") { AdminAnnouncementsScreen(navController) }
        composable("adminreports") { AdminReportsScreen(navController) }
        composable("adminsettings") { AdminSettingsScreen(navController) }
    }
}

@Preview(showBackground = true)
@Composable
fun SignUpScreenPreview() {
    // The preview creates its own controller because no NavHost surrounds it.
    val navController = rememberNavController()
    SignUpScreen(navController)
}
