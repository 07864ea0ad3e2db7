package com.example.suggestionapp.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Poll
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.example.suggestionapp.ui.theme.DarkGreen
import com.example.suggestionapp.ui.theme.LightGreen

// Route, label and icon of each resident screen the bar links.
private val items = listOf(
    Triple("home", "Home", Icons.Default.Home),
    Triple("new_complaint", "Suggest", Icons.Default.AddCircle),
    Triple("complaints", "List", Icons.AutoMirrored.Filled.List),
    Triple("poll", "Polls", Icons.Default.Poll),
    Triple("alerts", "Alerts", Icons.Default.Notifications)
)

@Composable
fun BottomNavigationBar(navController: NavHostController) {
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    NavigationBar(containerColor = Color.White) {
        items.forEach { (route, label, icon) ->
            NavigationBarItem(
                selected = currentRoute == route,
                onClick = {
                    // Each screen opens right above home, so the back stack stays short and back leads home.
                    navController.navigate(route) { popUpTo("home"); launchSingleTop = true }
                },
                icon = { Icon(icon, contentDescription = null) },
                label = { Text(label, fontSize = 11.sp) },
                colors = NavigationBarItemDefaults.colors(selectedIconColor = DarkGreen, selectedTextColor = DarkGreen, indicatorColor = LightGreen)
            )
        }
    }
}
