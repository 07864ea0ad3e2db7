package com.example.suggestionapp.screens

import android.content.SharedPreferences

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.suggestionapp.ui.theme.darkGreen

/**
 * Composable body for the notifications setting row. It reads notificationsEnabled and
 * expandNotifications and writes the switch state back to prefs.
 */
internal class NotificationsSettingContent(
    private val notificationsEnabled: MutableState<Boolean>,
    private val prefs: SharedPreferences,
    private val expandNotifications: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C203@7515L2510:AdminSettingsScreen.kt#85a5ff")
        // Bit pattern 2 in the low two bits means unchanged inputs; only then, and only if the
        // composer is skipping, is the whole row left as it was.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1357765619,
                    changed,
                    -1,
                    "com.example.suggestionapp.screens.AdminSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AdminSettingsScreen.kt:203)",
                )
            }
            val rowModifier = Modifier.fillMaxWidth()
                .padding(16.dp, 12.dp)
            val centerVertically = Alignment.CenterVertically
            // 390 packs changed flags for the Row arguments; shr 3 and 14 plus shr 3 and 112 pick
            // out the arrangement and alignment bits passed on to rowMeasurePolicy.
            val rowChanged = 390
            // Outer row: icon, title column and the switch controls
            sourceInformationMarkerStart(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val rowMeasurePolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, composer, rowChanged shr 3 and 14 or (rowChanged shr 3 and 112))
            sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val currentCompositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materializeModifier = composer.materializeModifier(rowModifier)
            val constructor = ComposeUiNode.Constructor
            sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            // Layout nodes can only be emitted into a UI-node applier; any other applier is
            // rejected before a node is created.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a fresh node is built from the constructor, while on
            // recomposition the existing node at this slot is reused and only updated.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            // set applies a value only when it differs from the last one, but init writes the key
            // hash only when the node is first created.
            updater.set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.init(currentCompositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            updater.set(materializeModifier, ComposeUiNode.SetModifier)
            sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope: RowScope = RowScopeInstance
            sourceInformationMarkerStart(composer, -1220130504, "C209@7827L294,216@8151L40,218@8221L631,231@8882L1117:AdminSettingsScreen.kt#85a5ff")
            Icon(
                Icons.Default.Notifications,
                "Notifications",
                Modifier.size(24.dp),
                darkGreen,
                composer,
                3504,
                0,
            )
            Spacer(Modifier.width(16.dp), composer, 6)
            // weight(1f) lets the text column absorb all width left after the icon, spacer and
            // switch group, pushing the switch to the end.
            val columnModifier = with(rowScope) { Modifier.weight(1f) }
            // Zero flags mean none of the Column arguments are reported as static, so
            // columnMeasurePolicy compares its inputs normally.
            val columnChanged = 0
            // Title and status text, taking the remaining width
            sourceInformationMarkerStart(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val columnMeasurePolicy =
                columnMeasurePolicy(
                    Arrangement.Top,
                    Alignment.Start,
                    composer,
                    columnChanged shr 3 and 14 or (columnChanged shr 3 and 112),
                )
            sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnCompositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnCompositionLocalMap = composer.currentCompositionLocalMap
            val columnMaterializedModifier = composer.materializeModifier(columnModifier)
            val columnConstructor = ComposeUiNode.Constructor
            sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnConstructor)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater<ComposeUiNode>(composer)
            columnUpdater.set(columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            columnUpdater.set(columnCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            columnUpdater.init(columnCompositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            columnUpdater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            columnUpdater.set(columnMaterializedModifier, ComposeUiNode.SetModifier)
            sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            sourceInformationMarkerStart(composer, -1093255131, "C219@8294L220,224@8547L275:AdminSettingsScreen.kt#85a5ff")
            Text(
                "Enable Notifications",
                null,
                0L,
                16.sp,
                null,
                FontWeight.Medium,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199686,
                0,
                131030,
            )
            // The status line follows the current switch value, so toggling the switch recomposes
            // this text along with it.
            val value =
                if (notificationsEnabled.value) {
                    "Receiving all notifications"
                } else {
                    "All notifications disabled"
                }
            Text(
                value,
                null,
                Color.Gray,
                14.sp,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3456,
                0,
                131058,
            )
            // These marker ends and endNode must mirror the starts above one for one, closing the
            // column before the inner row begins; an extra or missing call desynchronises the slot
            // table.
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            composer.endNode()
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            // 384 gives the inner row's flag word; with the same shifts as the outer row it yields
            // the bits for its arrangement and alignment.
            val switchRowChanged = 384
            // Inner row: switch, spacer and expand indicator
            sourceInformationMarkerStart(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val switchRowModifier: Modifier = Modifier
            val rowMeasurePolicy2 = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, switchRowChanged shr 3 and 14 or (switchRowChanged shr 3 and 112))
            sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val currentCompositeKeyHash2 = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
            val materializeModifier2 = composer.materializeModifier(switchRowModifier)
            val constructor2 = ComposeUiNode.Constructor
            sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val updater2 = Updater<ComposeUiNode>(composer)
            updater2.set(rowMeasurePolicy2, ComposeUiNode.SetMeasurePolicy)
            updater2.set(currentCompositionLocalMap2, ComposeUiNode.SetResolvedCompositionLocals)
            updater2.init(currentCompositeKeyHash2, ComposeUiNode.SetCompositeKeyHash)
            updater2.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            updater2.set(materializeModifier2, ComposeUiNode.SetModifier)
            sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            sourceInformationMarkerStart(composer, -1092571860, "C234@9098L189,238@9349L188,232@8968L603,244@9605L39,246@9678L291:AdminSettingsScreen.kt#85a5ff")
            // The value is read before the remember group so the Switch gets the state at this
            // composition.
            val notificationsEnabled2 = notificationsEnabled.value
            composer.startReplaceGroup(657495755)
            sourceInformation(composer, "CC(remember):AdminSettingsScreen.kt#9igjgp")
            // The callback is recreated only when prefs changes. notificationsEnabled is captured
            // but not compared, so a new state holder with the same prefs keeps the old lambda.
            val prefsChanged = composer.changedInstance(prefs)
            var rememberedCallback = composer.rememberedValue()
            if (prefsChanged || rememberedCallback == Composer.Empty) {
                // Updates the in-memory state first, then persists under the key
                // notifications_enabled, so the UI reflects the toggle even before the write
                // completes.
                val function1 =
                    { enabled: Boolean ->
                        notificationsEnabled.value = enabled
                        `AdminSettingsScreen$savePreference`(prefs, "notifications_enabled", enabled)
                    }
                composer.updateRememberedValue(function1)
                rememberedCallback = function1
            }
            val onCheckedChange = rememberedCallback as Function1<Boolean, Unit>
            composer.endReplaceGroup()
            Switch(
                notificationsEnabled2,
                onCheckedChange,
                null,
                null,
                false,
                SwitchDefaults
                    .colors(
                        Color.White,
                        darkGreen,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        composer,
                        54,
                        SwitchDefaults.`$stable` shl 18,
                        65532,
                    ),
                null,
                composer,
                0,
                92,
            )
            Spacer(Modifier.width(8.dp), composer, 6)
            // The arrow shows ExpandLess while the section is open and ExpandMore while closed;
            // this row only displays expandNotifications and never changes it.
            val icon2 =
                if (expandNotifications.value) {
                    Icons.Default.ExpandLess
                } else {
                    Icons.Default.ExpandMore
                }
            Icon(
                icon2,
                "Expand",
                null,
                Color.Gray,
                composer,
                3120,
                4,
            )
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            composer.endNode()
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            // Closes the inner row, then the outer row node and its groups, balancing every start
            // made above in reverse order.
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            composer.endNode()
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
