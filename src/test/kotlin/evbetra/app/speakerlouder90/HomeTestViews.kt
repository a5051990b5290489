package evbetra.app.speakerlouder90

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import evbetra.app.speakerlouder90.activities.HomeActivity
import evbetra.app.speakerlouder90.databinding.ActivityHomeBinding
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// Shared steps of the booster-app tests.
fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

fun launchHome() = Robolectric.buildActivity(HomeActivity::class.java).setup().also { idleMain() }

fun Activity.root(): View = requireViewById<ViewGroup>(android.R.id.content).getChildAt(0)

inline fun <reified F : Fragment> HomeActivity.page(): View =
    supportFragmentManager.fragments.first { it is F }.requireView()

/** Selects a tab's page (only the selected page is resumed). */
fun HomeActivity.select(position: Int) = apply {
    ActivityHomeBinding.bind(root()).viewPager.setCurrentItem(position, false)
    idleMain()
}

/** A user's tap: the code under test checks isPressed. */
fun View.tap() {
    isPressed = true
    performClick()
    isPressed = false
}

fun View.touch(action: Int, x: Float, y: Float) =
    dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
