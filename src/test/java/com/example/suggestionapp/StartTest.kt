/*
 * Asserts that the first screen has the phone field and the Login button. It then draws the
 * window's root view into an ARGB_8888 bitmap of the same size and saves it as a PNG at full
 * quality; native graphics mode makes the drawing produce real pixels.
 */
package com.example.suggestionapp

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: MainActivity opens on the login screen; the screen is written to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test
    fun opensOnLogin() {
        rule.onNodeWithText("Phone Number").assertIsDisplayed()
        rule.onNodeWithText("Login").assertIsDisplayed()

        val view = rule.activity.window.decorView.rootView
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(screen))
        File("target/screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
