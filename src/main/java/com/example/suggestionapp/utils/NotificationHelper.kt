package com.example.suggestionapp.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.suggestionapp.MainActivity

/**
 * Helper class to manage app notifications based on user settings
 */
object NotificationHelper {

    // Notification channel info
    private const val CHANNEL_ID = "colony_portal_notifications"
    private const val CHANNEL_NAME = "Colony Portal"
    private const val CHANNEL_DESCRIPTION = "Important colony updates and alerts"

    // Notification types
    const val TYPE_NEW_USER = "new_user"
    const val TYPE_NEW_SUGGESTION = "new_suggestion"
    const val TYPE_NEW_POLL = "new_poll"
    const val TYPE_NEW_EVENT = "new_event"
    const val TYPE_NEW_ALERT = "new_alert"
    const val TYPE_SUGGESTION_APPROVED = "suggestion_approved"
    const val TYPE_SUGGESTION_REJECTED = "suggestion_rejected"

    /**
     * Create notification channel (required for Android Oreo and above)
     */
    fun createNotificationChannel(context: Context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Once a channel exists, later calls cannot raise its importance or change its
            // behaviour; only the name and description update.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
                description = CHANNEL_DESCRIPTION
                enableLights(true)
                // No sound or vibration of its own: playNotificationSound and vibratePhone give
                // them once each, as the user's settings allow.
                setSound(null, null)
                enableVibration(false)
                setShowBadge(true)
            }

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Check if notifications are enabled for a specific type
     */
    private fun isNotificationEnabled(context: Context, type: String, isAdmin: Boolean = false): Boolean {
        // Admin settings and user settings live in separate files, so switching one off leaves the
        // other unchanged.
        val sharedPref = context.getSharedPreferences(
            if (isAdmin) "app_settings" else "user_settings",
            Context.MODE_PRIVATE
        )

        // Check master switch
        val masterEnabled = sharedPref.getBoolean("notifications_enabled", true)
        // The master switch overrides every per-type switch, and all keys default to enabled when
        // they have never been written.
        if (!masterEnabled) return false

        // Check specific notification type
        return when (type) {
            // Approved, rejected and new suggestions share one switch, so they are turned on or
            // off together.
            TYPE_NEW_SUGGESTION, TYPE_SUGGESTION_REJECTED, TYPE_SUGGESTION_APPROVED ->
                sharedPref.getBoolean("notif_suggestions", true)
            TYPE_NEW_POLL -> sharedPref.getBoolean("notif_polls", true)
            TYPE_NEW_EVENT -> sharedPref.getBoolean("notif_events", true)
            TYPE_NEW_ALERT -> sharedPref.getBoolean("notif_alerts", true)
            TYPE_NEW_USER -> sharedPref.getBoolean("notif_users", true)
            else -> true
        }
    }

    /**
     * Play notification sound
     */
    private fun playNotificationSound(context: Context) {
        // Sound and vibration always read user_settings, even for admin notifications whose
        // enabled check used app_settings.
        val sharedPref = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
        val soundEnabled = sharedPref.getBoolean("notif_sound", true)

        if (soundEnabled) {
            try {
                val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val ringtone = RingtoneManager.getRingtone(context, notification)
                ringtone?.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Vibrate phone
     */
    private fun vibratePhone(context: Context) {
        val sharedPref = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
        val vibrationEnabled = sharedPref.getBoolean("notif_vibration", true)

        if (vibrationEnabled) {
            try {
                // A failure here is caught and only logged, so the notification is still shown
                // without vibration.
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(500)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Send notification with proper settings check
     */
    fun sendNotification(
        context: Context,
        title: String,
        message: String,
        type: String,
        itemId: String? = null,
        isAdmin: Boolean = false,
        ongoing: Boolean = false
    ) {
        // Check if notification should be sent based on settings
        if (!isNotificationEnabled(context, type, isAdmin)) return

        // Create intent for when notification is tapped
        val intent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK clears the existing task, so tapping restarts MainActivity
            // on a fresh back stack.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("notification_type", type)
            putExtra("item_id", itemId)
        }

        val pendingIntent = android.app.PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
        )

        // Choose icon based on type
        val icon = when (type) {
            TYPE_NEW_ALERT -> android.R.drawable.ic_dialog_alert
            TYPE_NEW_EVENT -> android.R.drawable.ic_menu_today
            TYPE_NEW_POLL -> android.R.drawable.ic_menu_agenda
            TYPE_SUGGESTION_APPROVED -> android.R.drawable.checkbox_on_background
            TYPE_SUGGESTION_REJECTED -> android.R.drawable.ic_delete
            TYPE_NEW_USER -> android.R.drawable.ic_menu_add
            else -> android.R.drawable.ic_dialog_info
        }

        // Build notification
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(!ongoing)  // Don't auto-cancel if ongoing
            .setOngoing(ongoing)  // Ongoing notifications can't be swiped away
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .build()

        // Show notification
        try {
            val notificationManager = NotificationManagerCompat.from(context)

            // Use hash code for ongoing notification to allow updating/removing it later
            val notificationId = if (ongoing) {
                // Every ongoing notification of one type shares this ID, so a new one replaces the
                // old one, and removeOngoingNotification can cancel it with the same hash.
                type.hashCode()  // Same ID for same type = replace
            } else {
                // Truncating milliseconds to Int keeps only the low 32 bits, so IDs wrap about
                // every 49.7 days; two calls in the same millisecond share an ID and the second
                // replaces the first.
                System.currentTimeMillis().toInt()  // Unique ID for regular notifications
            }

            notificationManager.notify(notificationId, notification)
            // The channel and the defaults carry no sound or vibration, so only these two give
            // them; they are skipped if notify throws SecurityException.
            playNotificationSound(context)
            vibratePhone(context)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Remove ongoing notification by type
     */
    fun removeOngoingNotification(context: Context, type: String) {
        try {
            val notificationManager = NotificationManagerCompat.from(context)
            // This must match the ID used in sendNotification for ongoing notifications; it also
            // cancels a regular notification whose time-based ID happens to equal this hash.
            val notificationId = type.hashCode()
            notificationManager.cancel(notificationId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Notify admin of new user signup
     */
    fun notifyNewUser(context: Context, userName: String) {
        sendNotification(
            context = context,
            title = "🆕 New User Signup",
            message = "$userName has joined the colony portal",
            type = TYPE_NEW_USER,
            isAdmin = true,
            ongoing = false
        )
    }

    /**
     * Notify admin of new suggestion
     */
    fun notifyNewSuggestion(context: Context, suggestionTitle: String, userName: String, suggestionId: String) {
        sendNotification(
            context = context,
            title = "💡 New Suggestion",
            message = "$userName posted: $suggestionTitle",
            type = TYPE_NEW_SUGGESTION,
            itemId = suggestionId,
            isAdmin = true,
            ongoing = false  // Let admin dismiss it
        )
    }

    /**
     * Notify user of new poll
     */
    fun notifyNewPoll(context: Context, pollTitle: String, pollId: String) {
        sendNotification(
            context = context,
            title = "📊 New Poll Available",
            message = "Vote now: $pollTitle",
            type = TYPE_NEW_POLL,
            itemId = pollId,
            isAdmin = false,
            ongoing = false  // User can dismiss
        )
    }

    /**
     * Notify user of new event
     */
    fun notifyNewEvent(context: Context, eventTitle: String, eventDate: String, eventId: String) {
        sendNotification(
            context = context,
            title = "📅 New Event",
            message = "$eventTitle on $eventDate",
            type = TYPE_NEW_EVENT,
            itemId = eventId,
            isAdmin = false,
            ongoing = false  // User can dismiss
        )
    }

    /**
     * Notify user of new alert (persistent by default)
     */
    fun notifyNewAlert(context: Context, alertTitle: String, alertMessage: String, alertId: String, persistent: Boolean = true) {
        // The default is persistent, so the alert stays until it is removed by type with
        // removeOngoingNotification.
        sendNotification(
            context = context,
            title = "⚠️ $alertTitle",
            message = alertMessage,
            type = TYPE_NEW_ALERT,
            itemId = alertId,
            isAdmin = false,
            ongoing = persistent  // Stays until removed
        )
    }

    /**
     * Notify user that their suggestion was approved
     */
    fun notifySuggestionApproved(context: Context, suggestionTitle: String, suggestionId: String) {
        sendNotification(
            context = context,
            title = "✅ Suggestion Approved",
            message = "Great news! Your suggestion '$suggestionTitle' has been approved by admin!",
            type = TYPE_SUGGESTION_APPROVED,
            itemId = suggestionId,
            isAdmin = false,
            ongoing = false
        )
    }

    /**
     * Notify user that their suggestion needs resubmission
     */
    fun notifySuggestionRejected(context: Context, suggestionTitle: String, reason: String = "", suggestionId: String) {
        // An empty reason, which is the default, leaves out the reason clause.
        val message = if (reason.isNotEmpty()) {
            "Your suggestion '$suggestionTitle' needs revision. Reason: $reason"
        } else {
            "Your suggestion '$suggestionTitle' needs some changes"
        }

        sendNotification(
            context = context,
            title = "📝 Suggestion Needs Revision",
            message = message,
            type = TYPE_SUGGESTION_REJECTED,
            itemId = suggestionId,
            isAdmin = false,
            ongoing = false
        )
    }
}
