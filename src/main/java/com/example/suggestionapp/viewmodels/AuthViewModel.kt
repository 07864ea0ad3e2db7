/*
 * Keeps the signed-in user's token, role, id, name and phone in one private SharedPreferences file
 * and mirrors them into StateFlows that screens can observe. saveAuthData, loadAuthData and
 * clearAuthData each run in viewModelScope. Each sets isLoading while it works and resets it in
 * finally, so the flag drops even after a caught exception. The plain getters, isLoggedIn, isAdmin
 * and getAuthHeaders read whatever the flows hold at call time. Nothing is read from storage when
 * the ViewModel is built, so every value stays null until loadAuthData or saveAuthData has run.
 */
package com.example.suggestionapp.viewmodels

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for handling authentication-related operations and state
 */
class AuthViewModel : ViewModel() {

    // State for authentication token
    private val _token = MutableStateFlow<String?>(null)
    /**
     * Read-only view of the token; isLoggedIn and getAuthHeaders treat null here as signed out.
     */
    val token: StateFlow<String?> = _token.asStateFlow()

    // State for user role
    private val _userRole = MutableStateFlow<String?>(null)
    val userRole: StateFlow<String?> = _userRole.asStateFlow()

    // State for loading status
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // State for user information
    private val _userId = MutableStateFlow<String?>(null)
    val userId: StateFlow<String?> = _userId.asStateFlow()

    /**
     * Name and phone follow the same pattern as userId: null until a save supplies them or a load
     * finds them stored.
     */
    private val _userName = MutableStateFlow<String?>(null)
    val userName: StateFlow<String?> = _userName.asStateFlow()
    
    private val _userPhone = MutableStateFlow<String?>(null)
    val userPhone: StateFlow<String?> = _userPhone.asStateFlow()

    init {
        Log.d("AuthViewModel", "ViewModel initialized")
    }

    /**
     * Save authentication data to SharedPreferences and update the StateFlows
     */
    fun saveAuthData(
        context: Context,
        token: String,
        role: String,
        userId: String? = null,
        userName: String? = null,
        userPhone: String? = null
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // The token itself is kept out of the log
                Log.d("AuthViewModel", "Saving auth data: token=<redacted>, role=$role, userId=$userId, userName=$userName, userPhone=$userPhone")
                
                // Save to SharedPreferences
                val sharedPref = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)
                // The core-ktx edit block applies by default, so the disk write finishes in the
                // background and its failures are not thrown into this try.
                sharedPref.edit {
                    putString("token", token)
                    putString("role", role)
                    // A null optional argument writes nothing, so any value stored earlier under
                    // that key stays. For example, a save with userId "42" followed by a save with
                    // userId null still leaves "42" on disk.
                    userId?.let { putString("userId", it) }
                    userName?.let { putString("userName", it) }
                    userPhone?.let { putString("userPhone", it) }
                }
                
                // Update StateFlows
                _token.value = token
                _userRole.value = role
                // The flows follow the same skip-on-null rule as the preferences above, so memory
                // and disk keep the same earlier value.
                userId?.let { _userId.value = it }
                userName?.let { _userName.value = it }
                userPhone?.let { _userPhone.value = it }
                
                Log.d("AuthViewModel", "Auth data saved successfully")
            } catch (e: Exception) {
                Log.e("AuthViewModel", "Error saving auth data: ${e.message}", e)
            } finally {
                // Runs on success and after a caught exception, so isLoading never stays stuck at
                // true.
                _isLoading.value = false
            }
        }
    }

    /**
     * Load authentication data from SharedPreferences
     */
    fun loadAuthData(context: Context) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                Log.d("AuthViewModel", "Loading auth data from SharedPreferences")
                
                val sharedPref = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)
                val savedToken = sharedPref.getString("token", null)
                val savedRole = sharedPref.getString("role", null)
                val savedUserId = sharedPref.getString("userId", null)
                val savedUserName = sharedPref.getString("userName", null)
                val savedUserPhone = sharedPref.getString("userPhone", null)
                
                // Unlike saveAuthData, loading overwrites every flow, writing null wherever a key
                // is absent from the file.
                _token.value = savedToken
                _userRole.value = savedRole
                _userId.value = savedUserId
                _userName.value = savedUserName
                _userPhone.value = savedUserPhone
                
                // Only whether a token exists is logged, not its value
                Log.d("AuthViewModel", "Loaded auth data: token=${if (savedToken != null) "<redacted>" else null}, role=$savedRole, userId=$savedUserId, userName=$savedUserName, userPhone=$savedUserPhone")
            } catch (e: Exception) {
                Log.e("AuthViewModel", "Error loading auth data: ${e.message}", e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Clear authentication data (logout)
     */
    fun clearAuthData(context: Context) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                Log.d("AuthViewModel", "Clearing auth data")
                
                val sharedPref = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)
                // clear() empties the whole auth_prefs file, including any key other than these
                // five.
                sharedPref.edit { clear() }
                
                _token.value = null
                _userRole.value = null
                _userId.value = null
                _userName.value = null
                _userPhone.value = null
                
                Log.d("AuthViewModel", "Auth data cleared successfully")
            } catch (e: Exception) {
                Log.e("AuthViewModel", "Error clearing auth data: ${e.message}", e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Check if user is logged in
     */
    fun isLoggedIn(): Boolean {
        // Checks only the in-memory token, so this returns false before loadAuthData has run, even
        // if a token is saved on disk.
        return _token.value != null
    }

    /**
     * Check if user has admin role
     */
    fun isAdmin(): Boolean {
        // lowercase() makes the match case-insensitive, so "Admin" and "ADMIN" both pass; a null
        // role compares as null and returns false.
        return _userRole.value?.lowercase() == "admin"
    }

    /**
     * Gets the authorization headers
     */
    fun getAuthHeaders(): Map<String, String> {
        // With token "abc" this yields the header Authorization: Bearer abc; with no token,
        // callers get an empty map and can send the request without auth.
        return if (_token.value != null) {
            mapOf("Authorization" to "Bearer ${_token.value}")
        } else {
            emptyMap()
        }
    }

    /**
     * Get the current token value directly
     */
    fun getToken(): String? {
        // Snapshot reads; unlike the StateFlows, callers are not told when the value later
        // changes.
        return _token.value
    }

    /**
     * Get the current user role directly
     */
    fun getUserRole(): String? {
        return _userRole.value
    }

    /**
     * Get the current user ID directly
     */
    fun getUserId(): String? {
        return _userId.value
    }

    /**
     * Get the current user name directly
     */
    fun getUserName(): String? {
        return _userName.value
    }
    
    /**
     * Get the current user phone directly
     */
    fun getUserPhone(): String? {
        return _userPhone.value
    }
}
