package com.example.suggestionapp

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.example.suggestionapp.screens.ColonyPortalApp
import com.example.suggestionapp.ui.theme.SuggestionAppTheme
import com.example.suggestionapp.utils.NotificationHelper

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appContext = applicationContext
        NotificationHelper.createNotificationChannel(this)
        setContent { SuggestionAppTheme { ColonyPortalApp() } }
    }

    companion object {
        /** The application context, for the notifications that requests send outside composition. */
        lateinit var appContext: Context
    }
}
