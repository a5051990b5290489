/*
 * Lists the installed apps that can be launched, each with a checkbox. The user can filter the
 * list by text and toggle one app or all of them, and the selected package names are saved to
 * shared preferences. A background coroutine scans the package manager, then on the main thread
 * fills appsListFull with the whole sorted list and appsList with the rows currently shown. Both
 * lists hold the same InstalledApp objects, so a toggle in a filtered view also changes the full
 * list that updateSelected and isAllSelected read. Each selection change rewrites the stored list
 * and counts a click for ads.
 */
package evbetra.app.speakerlouder90.activities

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.SearchView

import evbetra.app.speakerlouder90.adapters.AppListAdapter
import evbetra.app.speakerlouder90.databinding.ActivityAppsListBinding
import evbetra.app.speakerlouder90.models.InstalledApp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppsListActivity : BaseActivity<ActivityAppsListBinding>() {
    override var className: String = "AppsListActivity"

    private var job: Job? = null
    private val appsListFull = ArrayList<InstalledApp>()
    /**
     * The filtered rows the adapter displays. Click positions from the adapter index into this
     * list, not into appsListFull.
     */
    private val appsList = ArrayList<InstalledApp>()
    private val appListAdapter = AppListAdapter()

    private val adapterListener: AppListAdapter.ClickListener =
        object : AppListAdapter.ClickListener {
            override fun itemClicked(view: View, item: Any, position: Int) {
                log("adapterListener : itemClicked : item = $item : position = $position")
                if (item is InstalledApp) {
                    // Changing the object here also changes the same entry in appsListFull,
                    // because both lists share it. That is why the saved selection includes apps
                    // toggled while a filter was active.
                    appsList[position].state = !item.state
                    appListAdapter.notifyItemChanged(position)
                    updateSelectAllCheckBox()
                    updateSelected()
                    adMobManager.buttonClickCount(this@AppsListActivity)
                }
            }
        }

    override fun getViewBinding(): ActivityAppsListBinding {
        return ActivityAppsListBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate")

        binding.rvAppsList.adapter = appListAdapter
        binding.searchView.setOnQueryTextListener(searchListener)
        binding.checkBoxAll.setOnCheckedChangeListener(checkListener)
        appListAdapter.setListener(adapterListener)

        binding.btnBack.setOnClickListener {
            log("btnBack.setOnClickListener")
            onBackPressed()
        }

        getAllInstalledApps()
        adMobManager.screenOpenCount(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        log("onBackPressed")
        job?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy")
        job?.cancel()
    }

    private fun getAllInstalledApps() {
        log("getAllInstalledApps")
        binding.progressBar.visibility = View.VISIBLE
        // Read on the main thread before the coroutine starts, so each scanned row can be created
        // already checked or unchecked.
        val selectedApps = getSelectedApps()
        // Cancelled in onBackPressed and onDestroy so the scan stops when the screen closes.
        job = CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default) {
            val packageManager: PackageManager = this@AppsListActivity.packageManager
            val apps =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            // Filled here and handed to the main thread, which alone touches the shown lists.
            val scanned = ArrayList<InstalledApp>()
            for (app in apps) {
                val appName = packageManager.getApplicationLabel(app)
                val packageName = app.packageName
                // Leaves out this app itself, null package names and packages with no launch
                // intent, so only apps the user could open are listed.
                if (packageName != this@AppsListActivity.packageName &&
                    packageName != null &&
                    packageManager.getLaunchIntentForPackage(packageName) != null
                ) {
                    val item = InstalledApp(
                        appName.toString(),
                        packageName,
                        selectedApps.contains(packageName)
                    )
                    scanned.add(item)
                }
            }
            // Orders by label, ignoring case, so "apple" sorts before "Banana".
            scanned.sortWith { o1, o2 -> o1.appName.compareTo(o2.appName, true) }
            // Only the main thread touches the shared lists, the adapter and the views. Doing that
            // work here keeps the background scan from racing the search and click handlers.
            withContext(Dispatchers.Main) {
                appsListFull.clear()
                appsListFull.addAll(scanned)
                appsList.clear()
                appsList.addAll(appsListFull)
                binding.progressBar.visibility = View.GONE
                appListAdapter.setData(appsList)
                updateSelectAllCheckBox()
            }
        }
    }

    private val searchListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                log("onQueryTextSubmit : query = $query")
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                log("onQueryTextChange : query = $query")
                appsList.clear()
                val filteredList = ArrayList<InstalledApp>()
                for (app in appsListFull) {
                    // An app is kept if its label or its package name contains the query, ignoring
                    // case. An empty query matches every app, because every string contains the
                    // empty string, so clearing the search restores the full list.
                    if (
                        app.appName.contains(query, ignoreCase = true) ||
                        app.packageName.contains(query, ignoreCase = true)
                    ) {
                        filteredList.add(app)
                    }
                }
                appsList.addAll(filteredList)
                appListAdapter.setData(appsList)
                return false
            }
        }

    /**
     * isPressed is true only for a user touch. Setting isChecked from updateSelectAllCheckBox
     * therefore does not reset every app's state.
     */
    private val checkListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Applies to appsListFull, so apps hidden by the current filter are checked or
                // unchecked too, not only the rows shown.
                for (app in appsListFull) {
                    app.state = isChecked
                }
                appListAdapter.setData(appsList)
                updateSelected()
                adMobManager.buttonClickCount(this@AppsListActivity)
            }
        }

    private fun updateSelectAllCheckBox() {
        log("updateSelectAllCheckBox")
        binding.checkBoxAll.isChecked = isAllSelected()
    }

    /**
     * Returns true for an empty list, so the select-all box is shown checked when the scan found
     * no apps.
     */
    private fun isAllSelected(): Boolean {
        log("isAllSelected")
        for (app in appsListFull) {
            if (!app.state) {
                return false
            }
        }
        return true
    }

    private fun updateSelected() {
        log("updateSelected")
        val selectedPackages = ArrayList<String>()
        for (app in appsListFull) {
            if (app.state) {
                selectedPackages.add(app.packageName)
            }
        }
        // Replaces the whole stored list under the key that getSelectedApps reads on the next
        // scan. Saved packages that no longer appear in the list are dropped.
        sharedPrefManager.putListString("selected_packages", selectedPackages)
    }

    private fun getSelectedApps(): ArrayList<String> {
        log("getSelectedApps")
        return sharedPrefManager.getListString("selected_packages")
    }
}
