/*
 * Lets the user pick which apps' notifications make the flash blink. The screen lists either
 * non-system or system packages from PackageManager, and each press of the two toggle buttons
 * rebuilds the item lists and a fresh adapter. The selection is loaded from the JSON stored under
 * AppConstants.OTHER_APPS and handed to the adapter, together with a callback that updates the
 * toolbar count. It is written back as JSON in onPause, and the notification listener reads it
 * from there.
 */
package com.lorlefen.flashalerts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evbetra.app.speakerlouder90.activities.BaseActivity;
import com.lorlefen.flashalerts.activities.MainActivity;
import com.lorlefen.flashalerts.databinding.ActivityOtherAppsBinding;
import com.lorlefen.flashalerts.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class OtherAppsActivity extends BaseActivity<ActivityOtherAppsBinding> implements View.OnClickListener {
    RecyclerView recyclerView;
    ArrayList<OtherApps> otherAppsList;
    AppsRecyclerViewAdapter recyclerViewAdapter;
    SessionManager sessionManager;
    /**
     * The same list instance goes to every adapter built by setAdapter and is what onPause saves,
     * so one list backs both the installed and the system view.
     */
    List<String> selectedAppsList = new ArrayList<>();
    /**
     * Holds the same OtherApps objects as otherAppsList; the adapter receives both lists.
     */
    List<Object> recyclerViewItemsList = new ArrayList<>();

    @Override
    public ActivityOtherAppsBinding getViewBinding() {
        return ActivityOtherAppsBinding.inflate(getLayoutInflater());
    }

    protected String getClassName() {
        return "OtherAppsActivity";
    }

    protected void setClassName(String name) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOtherAppsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sessionManager = SessionManager.Companion.getInstance(this);
        List<String> list = getSelectedAppsList();
        // With no saved JSON Gson yields null, so a first visit starts with an empty selection and
        // a count of 0.
        selectedAppsList = (list != null ? list : new ArrayList<>());

        getInstalledApps();
        // Formatted with the default locale; three saved packages show as 3 apps selected.
        binding.toolbarSelected.setText(String.format(Locale.getDefault(), "%d apps selected", selectedAppsList.size()));
        setAdapter();
        binding.btnSystemApps.setOnClickListener(this);
        binding.btnInstalledApps.setOnClickListener(this);

    }

    /**
     * The view holder calls this with the current selection; only the toolbar count is refreshed
     * here, and saving waits for onPause.
     */
    AppsRecyclerViewHolder.OnClicked onClicked = new AppsRecyclerViewHolder.OnClicked() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(int i, List<String> selectedAppsList) {
            binding.toolbarSelected.setText(selectedAppsList.size() + " apps selected");


        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving always goes to MainActivity and finishes this screen; the pause that follows
        // saves the selection.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Keeps packages without FLAG_SYSTEM, each becoming one OtherApps with label, package name,
     * version and icon. Both lists are replaced rather than appended to, so repeated calls do not
     * duplicate rows.
     */
    public void getInstalledApps() {
        PackageManager manager = getPackageManager();
        List<PackageInfo> list = manager.getInstalledPackages(0);
        otherAppsList = new ArrayList<>();
        recyclerViewItemsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PackageInfo packageInfo = list.get(i);
            if (!isSystemPackage(packageInfo)) {
                OtherApps otherApps = new OtherApps();
                otherApps.appname = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                otherApps.pname = packageInfo.packageName;
                otherApps.versionName = packageInfo.versionName;
                otherApps.versionCode = packageInfo.versionCode;
                otherApps.icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
                otherAppsList.add(otherApps);
                recyclerViewItemsList.add(otherApps);
            }
        }

    }

    /**
     * Mirror of getInstalledApps that keeps only packages with FLAG_SYSTEM set.
     */
    public void getSystemApps() {
        PackageManager manager = getPackageManager();
        List<PackageInfo> list = manager.getInstalledPackages(0);
        otherAppsList = new ArrayList<>();
        recyclerViewItemsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PackageInfo packageInfo = list.get(i);
            if (isSystemPackage(packageInfo)) {
                OtherApps otherApps = new OtherApps();
                otherApps.appname = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                otherApps.pname = packageInfo.packageName;
                otherApps.versionName = packageInfo.versionName;
                otherApps.versionCode = packageInfo.versionCode;
                otherApps.icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
                otherAppsList.add(otherApps);
                recyclerViewItemsList.add(otherApps);
            }
        }

    }

    private boolean isSystemPackage(PackageInfo packageInfo) {
        // Bit test on the application flags: any package whose flags include FLAG_SYSTEM gives a
        // non-zero result and counts as a system app.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public void setAdapter() {
        // Read from the shared preference manager with a default of true and passed to the adapter
        // unchanged.
        boolean removeAdsEnabled = getSharedPrefManager().getBoolean("remove_ads_enabled", true);
        recyclerView = binding.recyclerViewApps;
        recyclerViewAdapter = new AppsRecyclerViewAdapter(OtherAppsActivity.this, otherAppsList,
                selectedAppsList, onClicked, recyclerViewItemsList, removeAdsEnabled);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recyclerViewAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OtherAppsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.list_divider)));
        // setAdapter runs again on every toggle, and this check keeps dividers from stacking on
        // the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public void saveSelectedAppsList(List<String> list) {
        Gson gson = new Gson();
        // Stored as a JSON array of package-name strings, which getSelectedAppsList and the
        // notification listener decode with the same TypeToken.
        String json = gson.toJson(list);
        sessionManager.putString(AppConstants.OTHER_APPS, json);
    }

    public List<String> getSelectedAppsList() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return new Gson().fromJson(sessionManager.getString(AppConstants.OTHER_APPS, null), type);
    }


    @Override
    protected void onPause() {
        // Saved before super.onPause, so the stored list is current whenever the screen leaves the
        // foreground.
        saveSelectedAppsList(selectedAppsList);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The buttons swap visibility so only the one leading to the other view shows, then the
        // lists and adapter are rebuilt for the chosen kind of app.
        if (id == R.id.btnInstalledApps) {
            binding.btnInstalledApps.setVisibility(View.GONE);
            binding.btnSystemApps.setVisibility(View.VISIBLE);
            getInstalledApps();
            setAdapter();
        } else if (id == R.id.btnSystemApps) {
            binding.btnInstalledApps.setVisibility(View.VISIBLE);
            binding.btnSystemApps.setVisibility(View.GONE);
            getSystemApps();
            setAdapter();
        }
    }
}
