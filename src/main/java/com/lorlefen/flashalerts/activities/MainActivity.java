/*
 * Hosts the main screen: a toolbar, a bottom bar with flash-alert and torch tabs, and a container
 * that shows one of three fragments chosen by the shared AppConstants.CURRENT_FRAGMENT value. Tab
 * taps and the back button set that value and call loadFragment, which recolors the tabs, replaces
 * the fragment and advances a rating-prompt counter kept in SessionManager. On creation it
 * enqueues an hourly work request, starts FlashOnCallForegroundService when CommonFunc reports it
 * is not running, and asks for permissions after the interstitial callback. It also owns a
 * purchase bottom sheet and an exit dialog, and updatePremium toggles their ad-related views.
 */
package com.lorlefen.flashalerts.activities;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.lorlefen.flashalerts.AppConstants;
import evbetra.app.speakerlouder90.ApplicationGlobal;
import evbetra.app.speakerlouder90.activities.BaseActivity;
import com.lorlefen.flashalerts.FlashAlertFragment;
import com.lorlefen.flashalerts.R;
import com.lorlefen.flashalerts.SettingsFragment;
import com.lorlefen.flashalerts.TorchFragment;
import com.lorlefen.flashalerts.databinding.ActivityMainBinding;
import com.lorlefen.flashalerts.databinding.BottomSheetPremiumPurchaseBinding;
import com.lorlefen.flashalerts.databinding.LayoutExitBinding;
import com.lorlefen.flashalerts.flash_light_foreground_services.FlashOnCallForegroundService;
import com.lorlefen.flashalerts.flash_light_work_manager.RegisterReceiverWorkManager;
import com.lorlefen.flashalerts.utils.CommonFunc;
import evbetra.app.speakerlouder90.util.Constants;
import com.lorlefen.flashalerts.utils.FirebaseUtil;
import com.lorlefen.flashalerts.utils.SessionManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements View.OnClickListener {

    /**
     * These are the values of AppConstants.CURRENT_FRAGMENT.
     */
    public static final byte FRAGMENT_FLASH_ALERTS = 1;
    public static final byte FRAGMENT_SETTINGS = 2;
    public static final byte FRAGMENT_TORCH = 3;
    Toolbar toolbar;
    TextView tvPrice;
    /**
     * Holds the native ad loaded into the exit dialog, set from the callback in setUpExitDialog.
     */
    NativeAd nativeAd;
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * This field and the two below are reassigned on every loadFragment call.
     */
    Fragment fragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Bars under the flash-alert and torch tabs. loadFragment hides both and then shows at most
     * one.
     */
    View mViewYellowFlashAlert, mViewYellowTorch;
    private SessionManager sessionManager;

    private BottomSheetDialog bottomSheetDialog;
    private AlertDialog exitDialog;
    /**
     * Replaced each time setUpExitDialog runs, and updatePremium acts on the current instance.
     */
    LayoutExitBinding exitBinding;

    @Override
    public ActivityMainBinding getViewBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setUpViews reads sessionManager, which initUtils sets, and updatePremium
        // reads exitBinding, which setUpExitDialog creates.
        initUtils();
        setUpViews();
        setUpExitDialog();

        // Every creation starts on the flash-alert screen, whatever value the shared field held
        // before.
        AppConstants.CURRENT_FRAGMENT = FRAGMENT_FLASH_ALERTS;
        loadFragment();

        // A periodic work request with a one-hour repeat interval.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(RegisterReceiverWorkManager.class, 1, TimeUnit.HOURS)
                .build();
        WorkManager.getInstance().enqueue(workRequest);
        if (!CommonFunc.isMyServiceRunning(this)) {
            try {
                Intent intent = new Intent(MainActivity.this, FlashOnCallForegroundService.class);
                // From API 26 a service started this way must go through startForegroundService.
                // Older versions use startService, and any failure is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The permission requests run only when the interstitial's callback fires, whatever its
        // Boolean result.
        getWortiseManager().showInterstitial(this, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {

                // Both outcomes are ignored, so denial changes nothing here.
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                };

                new TedPermission(MainActivity.this)
                        .setPermissionListener(permissionListener)
                        .setPermissions(Manifest.permission.WRITE_SETTINGS,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE)
                        .check();

                // A second permission request through the permission manager, using the list from
                // Constants and request code 102.
                ApplicationGlobal.instance.getPermissionManager().requestPermissions(MainActivity.this, Constants.Permissions.INSTANCE.getPERMISSIONS_WORTISE()
                        , 102);

                return null;
            }
        });
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it. An active premium hides the
     * remove-ads button and the exit dialog's ad. The reload also advances the rating counter.
     */
    @Override
    public void updatePremium(boolean isActive) {
        runOnUiThread(() -> {
            binding.ivRemoveAds.setVisibility(isActive ? View.GONE : View.VISIBLE);
            exitBinding.flNativeAd.setVisibility(isActive ? View.GONE : View.VISIBLE);
            loadFragment();
        });
    }

    private void initUtils() {
        sessionManager = SessionManager.Companion.getInstance(this);
    }

    private void setUpViews() {
        toolbar = binding.toolbar;
        mViewYellowFlashAlert = binding.viewHorizontalFlashAlert;
        mViewYellowTorch = binding.viewHorizontalTorch;

        binding.imgViewBack.setOnClickListener(this);
        binding.ivRemoveAds.setOnClickListener(this);
        binding.imgViewPrivacyPolicy.setOnClickListener(this);
        binding.llFlashAlert.setOnClickListener(this);
        binding.llTorch.setOnClickListener(this);

        // The stored flag defaults to true, so the remove-ads button stays hidden until false is
        // saved under "remove_ads_enabled".
        binding.ivRemoveAds.setVisibility(sessionManager.getBoolean("remove_ads_enabled", true) ? View.GONE : View.VISIBLE);

        toolbar.setTitle("");
        binding.toolbarTitle.setText(getResources().getString(2131755121));
        setSupportActionBar(toolbar);

        setBottomSheet();
    }

    /**
     * Builds the purchase sheet once. tvPrice is filled later, each time the remove-ads button is
     * tapped.
     */
    private void setBottomSheet() {
        bottomSheetDialog = new BottomSheetDialog(this, 2131820840);

        BottomSheetPremiumPurchaseBinding bottomSheetPremiumPurchaseBinding = BottomSheetPremiumPurchaseBinding.inflate(getLayoutInflater());
        bottomSheetDialog.setContentView(bottomSheetPremiumPurchaseBinding.getRoot());

        ConstraintLayout clBuyPremium = bottomSheetPremiumPurchaseBinding.clBuyPremium;
        tvPrice = bottomSheetPremiumPurchaseBinding.tvPrice;

        clBuyPremium.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            purchase("remove_ads", new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // After the purchase callback, re-reads the flag (default true) and applies it
                    // through updatePremium.
                    updatePremium(getSharedPrefManager().getBoolean("remove_ads_enabled", true));
                    return null;
                }
            });
        });

        // Forces the sheet fully open so its whole content shows without dragging.
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // A transparent window background lets only the layout's own background show.
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Paints both tabs in the unselected color. loadFragment then highlights the selected one.
     */
    public void setDefaultViewColor() {
        mViewYellowFlashAlert.setVisibility(View.INVISIBLE);
        mViewYellowTorch.setVisibility(View.INVISIBLE);

        ImageViewCompat.setImageTintList(binding.imgViewFlashAlert, ColorStateList.valueOf(ContextCompat.getColor(this, 2131034162)));
        ImageViewCompat.setImageTintList(binding.imgViewTorch, ColorStateList.valueOf(ContextCompat.getColor(this, 2131034162)));

        binding.textViewTorch.setTextColor(ContextCompat.getColor(this, 2131034162));
        binding.textViewFlashAlert.setTextColor(ContextCompat.getColor(this, 2131034162));
    }

    /**
     * The dialog cannot be cancelled by touching outside. "Later" only closes it, so it returns at
     * the next counter hit. Rating sets ratingDone, which stops both the prompt and the counter.
     */
    public void rateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, 2131820947);
        builder.setTitle("Rate this app")
                .setMessage("Please give this app 5* and a positive feedback if you like our work.\nThanks")
                .setCancelable(false)
                .setPositiveButton("Rate this app", (dialog, which) -> {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorlefen.flashalerts"));
                    startActivity(i);
                    sessionManager.putBoolean("ratingDone", true);
                })
                .setNegativeButton("Later", (dialog, which) -> dialog.cancel());
        builder.create().show();
    }

    /**
     * The counter is read with default 4 for the check and default 2 for the increment. Trace from
     * nothing stored: call 1 checks 4 and stores 3, call 2 checks 3 and stores 4, and call k
     * checks k+1. So the prompt first appears on call 9 (value 10) and then on call 19 (value 20).
     */
    public void loadFragment() {
        if (sessionManager.getInt("rate", 4) % 10 == 0) {
            if (!sessionManager.getBoolean("ratingDone", false)) {
                rateDialog();
            }
        }
        if (!sessionManager.getBoolean("ratingDone", false)) {
            int rate = sessionManager.getInt("rate", 2);
            rate++;
            sessionManager.putInt("rate", rate);
        }

        setDefaultViewColor();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // This check comes after the counter update and the recoloring, so those still happen
        // while finishing; only the fragment swap is skipped.
        if (isFinishing()) {
            return;
        }

        // A value other than the three constants leaves every tab unselected and the current
        // fragment in place.
        switch (AppConstants.CURRENT_FRAGMENT) {

            case FRAGMENT_FLASH_ALERTS: {

                binding.toolbarTitle.setText(getResources().getString(2131755121));
                ImageViewCompat.setImageTintList(binding.imgViewFlashAlert, ColorStateList.valueOf(ContextCompat.getColor(this, 2131034181)));
                binding.textViewFlashAlert.setTextColor(ContextCompat.getColor(this, 2131034182));
                mViewYellowFlashAlert.setVisibility(View.VISIBLE);

                fragment = new FlashAlertFragment();

                fragmentTransaction.replace(R.id.fragment, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // commitAllowingStateLoss lets the swap go ahead even after state is saved. The
                // swap may then be lost if the activity is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
            break;

            case FRAGMENT_TORCH: {
                binding.textViewTorch.setTextColor(ContextCompat.getColor(this, 2131034182));
                ImageViewCompat.setImageTintList(binding.imgViewTorch, ColorStateList.valueOf(ContextCompat.getColor(this, 2131034181)));
                mViewYellowTorch.setVisibility(View.VISIBLE);

                fragment = new TorchFragment();

                fragmentTransaction.replace(R.id.fragment, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                fragmentTransaction.commitAllowingStateLoss();

                binding.toolbarTitle.setText(getResources().getString(2131755239));
            }
            break;

            // Settings has no tab of its own, so the flash-alert tab is highlighted while it
            // shows.
            case FRAGMENT_SETTINGS: {
                ImageViewCompat.setImageTintList(binding.imgViewFlashAlert, ColorStateList.valueOf(ContextCompat.getColor(this, 2131034181)));
                binding.textViewFlashAlert.setTextColor(ContextCompat.getColor(this, 2131034182));
                mViewYellowFlashAlert.setVisibility(View.VISIBLE);

                fragment = new SettingsFragment();

                fragmentTransaction.replace(R.id.fragment, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                fragmentTransaction.commitAllowingStateLoss();

                binding.toolbarTitle.setText(getResources().getString(2131755228));
            }
            break;
        }

        // The back arrow is hidden on the flash-alert screen, because back there opens the exit
        // dialog instead.
        if (AppConstants.CURRENT_FRAGMENT == FRAGMENT_FLASH_ALERTS) {
            binding.imgViewBack.setVisibility(View.INVISIBLE);
        } else {
            binding.imgViewBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected String getClassName() {
        return TAG;
    }

    protected void setClassName(String className) {

    }

    @Override
    protected void onResume() {
        sessionManager.putBoolean("app", false);
        super.onResume();
    }

    /**
     * The navigation and privacy actions run inside ad-manager callbacks, so they happen only when
     * the counter calls back. Remove-ads acts at once.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_flash_alert:
            // The back arrow and the flash-alert tab share one action.
            case R.id.img_view_back: {
                getAdMobManager().screenOpenCount(this, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        AppConstants.CURRENT_FRAGMENT = FRAGMENT_FLASH_ALERTS;
                        loadFragment();
                        return null;
                    }
                });
            }
            break;

            case R.id.img_view_privacy_policy: {
                getAdMobManager().buttonClickCount(this, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                        startActivity(browserIntent);
                        return null;
                    }
                });
            }
            break;

            case R.id.ll_torch: {
                getAdMobManager().screenOpenCount(this, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        FirebaseUtil.analytics(MainActivity.this, MainActivity.class.getSimpleName(), "torch_button");
                        AppConstants.CURRENT_FRAGMENT = FRAGMENT_TORCH;
                        loadFragment();
                        return null;
                    }
                });
            }
            break;

            case R.id.iv_remove_ads: {
                // The price comes from the saved "remove_ads_price" string. The sheet is shown
                // only if the activity is not finishing.
                tvPrice.setText(String.format("%s %s", getString(2131755103), sessionManager.getString("remove_ads_price", "")));
                if (!isFinishing()) {
                    bottomSheetDialog.show();
                }
            }

        }
    }

    /**
     * On the flash-alert screen, back opens the exit dialog. On the other screens it returns to
     * flash alerts instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (AppConstants.CURRENT_FRAGMENT == FRAGMENT_FLASH_ALERTS) {
            exitDialog.show();
        } else {
            AppConstants.CURRENT_FRAGMENT = FRAGMENT_FLASH_ALERTS;
            loadFragment();
        }
    }

    /**
     * Builds a new binding, ad request and dialog on each call. The stay and rate buttons call it
     * again, so the next back press shows a fresh view. The leave button calls
     * super.onBackPressed, skipping this class's override so the activity closes normally.
     */
    private void setUpExitDialog() {
        exitBinding = LayoutExitBinding.inflate(getLayoutInflater(), null, false);
        // Loads a native ad into the exit layout, passing three resource ids as they are, and
        // keeps the loaded ad in nativeAd.
        getAdMobManager().showNativeAd(exitBinding.flNativeAd, 2131034363, 2131034367, 2131034245,
                nativeAd -> {
                    MainActivity.this.nativeAd = nativeAd;
                    return null;
                });

        exitDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(2131755095))
                .setPositiveButton(getString(2131755252), (dialog, which) -> super.onBackPressed())
                .setNegativeButton(getString(2131755189), (dialog, which) -> setUpExitDialog())
                .setNeutralButton(getString(2131755211), (dialog, which) -> {
                    CommonFunc.rateUs(this);
                    setUpExitDialog();
                })
                .setView(exitBinding.getRoot())
                .create();

    }
}
