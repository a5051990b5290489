/*
 * Opens the settings screen and checks the max-boost picker and the intent each row fires. open
 * returns the activity together with a binding over its root, so tests can click rows and read
 * labels. Results come from the latest alert dialog and the shadow's next started activity.
 */
package evbetra.app.speakerlouder90.activities

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.databinding.ActivitySettingBinding
import evbetra.app.speakerlouder90.root
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app get() = ApplicationGlobal.instance

    private fun open(): Pair<SettingActivity, ActivitySettingBinding> {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        return activity to ActivitySettingBinding.bind(activity.root())
    }

    @Test
    fun maxBoostDialogStoresTheChoiceAndTheRowShowsIt() {
        val (_, b) = open()
        assertEquals("Max", b.tvMaxBoost.text.toString())
        b.llMaxBoost.performClick()
        // Item index 2 must store a max boost of 30, shown as 130%, that is 100 plus the boost.
        // Before any choice the label reads Max.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals(30, app.systemBoost.getMaxBoost())
        assertEquals("130%", b.tvMaxBoost.text.toString())
    }

    @Test
    fun eachRowFiresItsIntent() {
        // A fake mail app that answers ACTION_SENDTO with the mailto scheme is registered first,
        // so a mailto intent resolves to an activity.
        val mail = ComponentName("com.mail", "com.mail.Compose")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("mailto")
            })
        }
        val (activity, b) = open()
        fun next() = shadowOf(activity).nextStartedActivity

        b.tvAppsList.performClick()
        assertEquals(AppsListActivity::class.java.name, next().component?.className)
        b.tvSupport.performClick()
        assertEquals("mailto:support@mail.example", next().dataString)
        b.tvShare.performClick()
        // Share is wrapped in a chooser, so the ACTION_SEND intent is read from the EXTRA_INTENT
        // extra.
        assertEquals(Intent.ACTION_SEND, next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action)
        b.tvRate.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=evbetra.app.speakerlouder90", next().dataString)
        b.tvMoreApps.performClick()
        assertEquals("market", next().data?.scheme)
    }
}
