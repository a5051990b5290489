/*
 * Drives the apps-list screen against packages installed into Robolectric's package manager, and
 * checks sorting, the select-all box, search filtering and the stored selected_packages
 * preference. install registers each fake app with a MAIN/LAUNCHER intent filter, so a
 * launcher-activity query finds it. names reads labels from the RecyclerView's current children
 * after draining the main looper. selected returns the stored list sorted, so assertions do not
 * depend on stored order.
 */
package evbetra.app.speakerlouder90.activities

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.databinding.ActivityAppsListBinding
import evbetra.app.speakerlouder90.databinding.ItemAppListBinding
import evbetra.app.speakerlouder90.idleMain
import evbetra.app.speakerlouder90.root
import evbetra.app.speakerlouder90.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppsListActivityTest {
    private val app get() = ApplicationGlobal.instance

    private fun install(label: String, pkg: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun ActivityAppsListBinding.names(): List<String> {
        idleMain()
        return (0 until rvAppsList.childCount).map { ItemAppListBinding.bind(rvAppsList.getChildAt(it)).tvAppName.text.toString() }
    }

    private fun selected() = app.sharedPrefManager.getListString("selected_packages").sorted()

    @Test
    fun listsAppsByNameSearchesAndStoresTheSelection() {
        install("Zeta", "com.z")
        install("beta", "com.b")
        install("Alpha", "com.a")
        app.sharedPrefManager.putListString("selected_packages", arrayListOf("com.b"))
        val activity = Robolectric.buildActivity(AppsListActivity::class.java).setup().get()
        val b = ActivityAppsListBinding.bind(activity.root())
        // the scan runs on Dispatchers.Default
        repeat(200) { if (b.progressBar.visibility != View.GONE) { Thread.sleep(10); idleMain() } }
        // The expected order Alpha, beta, Zeta shows that the sort ignores letter case; a plain
        // code-point sort would put beta last.
        assertEquals(listOf("Alpha", "beta", "Zeta"), b.names())

        b.checkBoxAll.tap()
        assertEquals(listOf("com.a", "com.b", "com.z"), selected())

        b.searchView.setQuery("ze", false)
        assertEquals(listOf("Zeta"), b.names())
        b.rvAppsList.getChildAt(0).performClick()
        // Clicking the only filtered row, Zeta, removes com.z from the selection, and that also
        // unchecks select-all.
        assertEquals(listOf("com.a", "com.b"), selected())
        assertEquals(false, b.checkBoxAll.isChecked)
    }
}
