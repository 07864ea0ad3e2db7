package com.example.suggestionapp.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavHostController

/**
 * Composable body for the navigate-up icon button. Only navController is captured, so it is the
 * one input the remembered click handler depends on.
 */
internal class NavigateUpIconButton(private val navController: NavHostController) :
    Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C77@2737L30,77@2716L289:AdminSettingsScreen.kt#85a5ff")
        // Skip only when the changed flags report the parameters as stable and the composer allows
        // skipping; otherwise re-run the body.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    71595639,
                    changed,
                    -1,
                    "com.example.suggestionapp.screens.AdminSettingsScreen.<anonymous>.<anonymous> (AdminSettingsScreen.kt:77)",
                )
            }
            composer.startReplaceGroup(2031478929)
            sourceInformation(composer, "CC(remember):AdminSettingsScreen.kt#9igjgp")
            // The onClick lambda is rebuilt only when a different navController instance arrives,
            // so recompositions with the same controller pass IconButton an identical callback.
            val changedInstance = composer.changedInstance(navController)
            var remembered = composer.rememberedValue()
            if (changedInstance || remembered == Composer.Empty) {
                val onClick: Function0<Unit> =
                    {
                        navController.navigateUp()
                    }
                composer.updateRememberedValue(onClick)
                remembered = onClick
            }
            val function0 =
                remembered as Function0<Unit>
            composer.endReplaceGroup()
            IconButton(
                function0,
                null,
                false,
                null,
                null,
                `ComposableSingletons$AdminSettingsScreenKt`.INSTANCE.`getLambda_2$app_debug`(),
                composer,
                196608,
                30,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
