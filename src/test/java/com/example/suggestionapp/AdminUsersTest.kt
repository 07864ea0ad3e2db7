/*
 * One end-to-end UI test of the admin user list. It signs up three residents, searches by phone,
 * promotes one to admin, takes another's password change through the dialog's checks and deletes
 * the third. It finishes by logging out and back in as the promoted user. Changes are confirmed
 * outside the UI with tokenFor, which throws when a login fails.
 */
package com.example.suggestionapp

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException

class AdminUsersTest : AppTest() {
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun menu(user: String, item: String) {
        // Each user row has its own options button with the user's name in its content
        // description; the menu item is then tapped by its text.
        rule.onNodeWithContentDescription("Options for $user").performScrollTo().performClick()
        rule.onNodeWithText(item).performClick()
    }

    @Test
    fun adminSearchesPromotesChangesPasswordAndDeletes() {
        signUpResident("Asha Rao", "9100000001")
        signUpResident("Ravi Kumar", "9100000002")
        signUpResident("Meena Das", "9100000003")
        logIn(ADMIN_PHONE, ADMIN_PASSWORD)
        waitFor("Users")
        click("Users")
        waitFor("Meena Das")

        rule.onNode(hasSetTextAction()).performTextInput("9100000002")
        // A phone-number search must remove the other names from the screen entirely.
        rule.onAllNodesWithText("Asha Rao").assertCountEquals(0)
        rule.onNodeWithText("Ravi Kumar").assertExists()
        rule.onNodeWithContentDescription("Clear search").performClick()

        menu("Asha Rao", "Edit role")
        rule.onNodeWithText("admin").performClick()
        rule.onNodeWithText("Save").performClick()
        waitFor("Role updated")

        menu("Ravi Kumar", "Change password")
        // Save with empty fields must show the empty-password error, and differing entries must
        // show the mismatch error; only matching values get through.
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Password cannot be empty").assertExists()
        rule.onNodeWithText("New password").performTextInput("fresh-pass")
        rule.onNodeWithText("Confirm password").performTextInput("other-pass")
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Passwords do not match").assertExists()
        rule.onNodeWithText("Confirm password").performTextClearance()
        rule.onNodeWithText("Confirm password").performTextInput("fresh-pass")
        rule.onNodeWithText("Save").performClick()
        waitFor("Password updated")
        // Succeeds only if the new password was stored, since a failed login throws.
        tokenFor("9100000002", "fresh-pass")

        menu("Meena Das", "Delete")
        rule.onNodeWithText("Delete").performClick()
        waitFor("User deleted")
        // The deleted user's old login must now fail with an IOException.
        assertThrows(IOException::class.java) { tokenFor("9100000003", "secret1") }

        rule.onNodeWithContentDescription("Back").performClick()
        click("Settings")
        click("Logout")
        // The Settings row and the dialog button both read Logout; requiring a click action and a
        // dialog ancestor picks the button.
        rule.onNode(hasText("Logout") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        logIn("9100000001", "secret1")
        // Reaching Admin Dashboard as Asha shows that the earlier role change took effect.
        waitFor("Admin Dashboard")
    }
}
