/*
 * Robolectric tests of the permission dialogs that appear when the home screen is launched. Each
 * case is driven by what the shadows report for overlay drawing, the usage-stats app op and the
 * enabled notification listeners. The first test follows one chain: the usage-access dialog, its
 * settings screen opened for a result, then the notification dialog. The second checks that a
 * launch asks nothing when everything is granted, and that with overlay refused it still asks
 * nothing once the stored start_permission_count is 2.
 */
package evbetra.app.speakerlouder90.util

import android.app.AppOpsManager
import android.app.Dialog
import android.os.Process
import android.provider.Settings
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.idleMain
import evbetra.app.speakerlouder90.launchHome
import evbetra.app.speakerlouder90.services.NotificationListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {
    private val app get() = ApplicationGlobal.instance

    /**
     * Fixes the mode that the shadow AppOpsManager returns for this app's usage-stats op, keyed by
     * this process's uid and the app package.
     */
    private fun setUsageAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OP_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    @Test
    fun grantedOverlayLeadsToUsageAccessWhoseOkOpensItsSettingsForAResult() {
        ShadowSettings.setCanDrawOverlays(true)
        // MODE_IGNORED counts as not granted here, so the usage-access dialog is the one expected
        // right after launch while overlay is allowed.
        setUsageAccess(AppOpsManager.MODE_IGNORED)
        val home = launchHome().get()
        val usage = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.pm_usage_access), shadowOf(usage).message)
        usage.getButton(Dialog.BUTTON_POSITIVE).performClick()
        idleMain()
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.action)
        // The result sent back below reuses this intent, and the request code must stay 102 for
        // this check to pass.
        assertEquals(102, request.requestCode)

        // Back from the settings screen, still refused: the notification listener comes next.
        shadowOf(home).receiveResult(request.intent, 0, null)
        idleMain()
        assertEquals(app.getString(R.string.pm_notification), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun grantedAccessesAskNothingAndTwoDenialsStopTheQuestions() {
        ShadowSettings.setCanDrawOverlays(true)
        setUsageAccess(AppOpsManager.MODE_ALLOWED)
        val listener = android.content.ComponentName(app, NotificationListener::class.java).flattenToString()
        // Writing the flattened listener component to this secure setting is what makes the
        // listener count as enabled, as the assertion below confirms.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", listener)
        assertTrue(app.permissionManager.checkNotificationListen(app, NotificationListener::class.java))
        launchHome()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Clears the recorded dialog so the null check below covers only the second launch.
        ShadowAlertDialog.reset()
        ShadowSettings.setCanDrawOverlays(false)
        // With overlay now refused, a stored count of 2 must keep this launch from showing any
        // dialog.
        app.sharedPrefManager.putInt("start_permission_count", 2)
        launchHome()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
