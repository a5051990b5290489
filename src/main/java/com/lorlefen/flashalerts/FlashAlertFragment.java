/*
 * Shows the flash-alert settings and keeps each switch image in step with a boolean stored in
 * SessionManager. onCreateView inflates the binding, then onViewCreated sets the activity, the
 * session, the click listeners, runs init to paint the current values, and requests a native ad.
 * All taps go to one onClick that flips the stored flag for the tapped view. Turning on alerts for
 * other apps needs notification-listener access, and turning on SMS alerts needs this app's
 * accessibility service. When access is missing, a dialog opens the system settings with request
 * code 2 or 0, and onActivityResult re-reads the access state on return.
 */
package com.lorlefen.flashalerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lorlefen.flashalerts.activities.MainActivity;
import com.lorlefen.flashalerts.databinding.FragmentFlashAlertsBinding;
import com.lorlefen.flashalerts.utils.FirebaseUtil;
import com.lorlefen.flashalerts.utils.SessionManager;
import evbetra.app.speakerlouder90.ApplicationGlobal;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Settings screen where each switch image shows and toggles a boolean in SessionManager.
 * switch_on is shown when a flag is true and switch_off when it is false.
 */
public class FlashAlertFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView; onViewCreated, init, onClick and onActivityResult dereference it,
     * so none of them can run before the view exists.
     */
    private FragmentFlashAlertsBinding binding;
    private SessionManager sessionManager;
    /**
     * Set in onViewCreated; isAccessibilityEnabled and both dialogs read it, so they depend on
     * onViewCreated having run.
     */
    private Activity context;
    /**
     * Kept so onDestroy can destroy the ad this fragment received.
     */
    NativeAd nativeAd;
    private static final String LOG_TAG = "Settings";
    public FlashAlertFragment() {

        log("FlashAlertFragment");
    }

    /**
     * Writes msg to logcat at error level and adds a Crashlytics log line with an
     * "E/FlashAlertFragment: " prefix, for example "E/FlashAlertFragment: init".
     */
    private void log(String msg) {

        String text = "E/" + "FlashAlertFragment" + ": " + msg;
        Log.e("FlashAlertFragment", msg);
        FirebaseCrashlytics.getInstance().log(text);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        log("onViewCreated");

        // Must be set before any click handler runs, because dialogs and the accessibility check
        // use it.
        context = requireActivity();

        sessionManager = SessionManager.Companion.getInstance(requireContext());

        // Every listener is this fragment, so onClick must switch on the view id to tell the
        // controls apart.
        binding.btnAdvanceSettings.setOnClickListener(this);
        binding.tvFlashOnOther.setOnClickListener(this);
        binding.imageViewFlashOnOther.setOnClickListener(this);
        binding.imageViewAppEnable.setOnClickListener(this);
        binding.imageViewFlashOnCall.setOnClickListener(this);
        binding.imageViewFlashOnSms.setOnClickListener(this);
        binding.imageViewNormalMode.setOnClickListener(this);
        binding.imageViewSilentMode.setOnClickListener(this);
        binding.imageViewVibrateMode.setOnClickListener(this);

        // Runs after sessionManager is assigned, since init reads every flag from it.
        init();

        ApplicationGlobal.instance.getAdMobManager ().showNativeAd(
                binding.flNative,
                2131034363,
                2131034367,
                2131034245,
                nativeAd ->{
                    // The ad is stored so it can be destroyed in onDestroy; the lambda returns
                    // null as the callback's result.
                    this.nativeAd = nativeAd;
                    return null;
                }
        );
    }

    /**
     * Paints each switch from its stored flag. The defaults differ: app_enable, flash_on_call and
     * normal_mode read as true when unset, and the rest read as false.
     */
    public void init() {
        log("init");

        // Both branches set the same app-enable image. The only difference is that on API 26 and
        // above, enableApp also runs when both "app_enable" and "app" read true, including when
        // they are unset. Nothing in this class writes "app", so that rewrite can repeat on every
        // init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (sessionManager.getBoolean("app_enable", true)) {
                if (sessionManager.getBoolean("app", true)) {
                    enableApp();
                }
                binding.imageViewAppEnable.setImageResource(R.drawable.switch_on);
            } else {
                binding.imageViewAppEnable.setImageResource(R.drawable.switch_off);
            }
        } else {
            if (sessionManager.getBoolean("app_enable", true)) {
                binding.imageViewAppEnable.setImageResource(R.drawable.switch_on);
            } else {
                binding.imageViewAppEnable.setImageResource(R.drawable.switch_off);
            }
        }

        if (sessionManager.getBoolean("flash_on_call", true)) {
            binding.imageViewFlashOnCall.setImageResource(R.drawable.switch_on);
        } else {
            binding.imageViewFlashOnCall.setImageResource(R.drawable.switch_off);
        }

        if (sessionManager.getBoolean("flash_on_sms", false)) {
            binding.imageViewFlashOnSms.setImageResource(R.drawable.switch_on);
        } else {
            binding.imageViewFlashOnSms.setImageResource(R.drawable.switch_off);
        }

        if (sessionManager.getBoolean("flash_other_apps", false)) {
            binding.imageViewFlashOnOther.setImageResource(R.drawable.switch_on);
        } else {
            binding.imageViewFlashOnOther.setImageResource(R.drawable.switch_off);
        }
        if (sessionManager.getBoolean("normal_mode", true)) {
            binding.imageViewNormalMode.setImageResource(R.drawable.switch_on);
        } else {
            binding.imageViewNormalMode.setImageResource(R.drawable.switch_off);
        }
        if (sessionManager.getBoolean("silent_mode", false)) {
            binding.imageViewSilentMode.setImageResource(R.drawable.switch_on);
        } else {
            binding.imageViewSilentMode.setImageResource(R.drawable.switch_off);
        }
        if (sessionManager.getBoolean("vibrate_mode", false)) {
            binding.imageViewVibrateMode.setImageResource(R.drawable.switch_on);
        } else {
            binding.imageViewVibrateMode.setImageResource(R.drawable.switch_off);
        }


    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        log("onCreate");
        super.onCreate(saveInstanceState);
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // The ad callback may never have fired, so nativeAd can still be null here.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView");
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root.
        binding = FragmentFlashAlertsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Sets app_enable to true and overwrites the flash timing and count values, including SMS and
     * battery-level entries, with fixed defaults. Any values changed elsewhere are replaced each
     * time this runs.
     */
    public void enableApp() {
        log("enableApp");
        sessionManager.putBoolean("app_enable", true);
        sessionManager.putInt("battery_level", 15);
        sessionManager.putInt("flash_delay", 2000);
        sessionManager.putInt("number_of_flashes", 5);
        sessionManager.putInt("flash_off_time", 80);
        sessionManager.putInt("flash_on_time", 120);
        sessionManager.putInt("sms_number_of_flashes", 2);
        sessionManager.putInt("sms_flash_off_time", 80);
        sessionManager.putInt("sms_flash_on_time", 120);
    }

    @Override
    public void onClick(View view) {
        log("onClick");
        // Starts false, and only the branches that turn a switch on set it to true. The simple
        // toggles below therefore write the opposite of the stored value. For example, a stored
        // flash_on_call of true leads to the off image and writes false.
        boolean isEnable = false;
        switch (view.getId()) {

            // Tapping the label opens OtherAppsActivity and finishes the host activity, but only
            // when notification access is granted. Otherwise the flag is forced off and the access
            // dialog is shown. This all runs inside the buttonClickCount callback, so it happens
            // when that manager calls back.
            case R.id.tv_flash_on_other:
                ApplicationGlobal.instance.getAdMobManager ().buttonClickCount (requireActivity (), aBoolean ->{
                    if (isNotificationAccessEnabled()) {
                        startActivity(new Intent(getActivity(), OtherAppsActivity.class));
                        requireActivity().finish();
                    } else {
                        binding.imageViewFlashOnOther.setImageResource(R.drawable.switch_off);
                        sessionManager.putBoolean("flash_other_apps", false);
                        notificationAccessDialog();
                    }

                    return null;
                });

                break;

            case R.id.imageViewFlashOnOther:
                ApplicationGlobal.instance.getAdMobManager ().buttonClickCount (requireActivity (), aBoolean ->{
                    boolean notificationAccessEnabled = isNotificationAccessEnabled();
                    // Turning the flag off needs no permission, so it is checked first. Turning it
                    // on needs notification-listener access.
                    if (sessionManager.getBoolean("flash_other_apps", false)) {
                        binding.imageViewFlashOnOther.setImageResource(R.drawable.switch_off);
                        sessionManager.putBoolean("flash_other_apps", false);
                    } else if (notificationAccessEnabled) {
                        binding.imageViewFlashOnOther.setImageResource(R.drawable.switch_on);
                        sessionManager.putBoolean("flash_other_apps", true);
                    } else {
                        binding.imageViewFlashOnOther.setImageResource(R.drawable.switch_off);
                        sessionManager.putBoolean("flash_other_apps", false);
                        notificationAccessDialog();
                    }

                    return null;
                });

                break;

            case R.id.imageViewAppEnable:
                // The callback does nothing, so the toggle below runs right away instead of
                // waiting for the manager, unlike the two other-apps cases.
                ApplicationGlobal.instance.getAdMobManager ().buttonClickCount (requireActivity (), aBoolean -> null);
                if (sessionManager.getBoolean("app_enable", true)) {
                    binding.imageViewAppEnable.setImageResource(R.drawable.switch_off);
                } else {
                    binding.imageViewAppEnable.setImageResource(R.drawable.switch_on);
                    isEnable = true;

                }

                sessionManager.putBoolean("app_enable", isEnable);

                break;

            case R.id.imageViewFlashOnCall:
                ApplicationGlobal.instance.getAdMobManager ().buttonClickCount (requireActivity (), aBoolean -> null);
                if (sessionManager.getBoolean("flash_on_call", true)) {

                    binding.imageViewFlashOnCall.setImageResource(R.drawable.switch_off);
                } else {
                    binding.imageViewFlashOnCall.setImageResource(R.drawable.switch_on);
                    isEnable = true;

                }

                sessionManager.putBoolean("flash_on_call", isEnable);

                break;

            case R.id.imageViewFlashOnSms:
                ApplicationGlobal.instance.getAdMobManager ().buttonClickCount (requireActivity (), aBoolean -> null);
                // Turning SMS alerts on needs this app's accessibility service to be enabled.
                // Otherwise a dialog is shown, the flag stays false, and onActivityResult may set
                // it later.
                if (sessionManager.getBoolean("flash_on_sms", false)) {
                    binding.imageViewFlashOnSms.setImageResource(R.drawable.switch_off);
                    sessionManager.putBoolean("flash_on_sms", false);
                } else if (isAccessibilityEnabled()) {
                    binding.imageViewFlashOnSms.setImageResource(R.drawable.switch_on);
                    sessionManager.putBoolean("flash_on_sms", true);
                } else {
                    accessibilityDialog();
                    binding.imageViewFlashOnSms.setImageResource(R.drawable.switch_off);
                    sessionManager.putBoolean("flash_on_sms", false);
                }

                break;

            // The normal, silent and vibrate flags toggle on their own. No case here clears the
            // other two when one is switched on.
            case R.id.imageViewNormalMode:
                ApplicationGlobal.instance.getAdMobManager ().buttonClickCount (requireActivity (), aBoolean -> null);
                if (sessionManager.getBoolean("normal_mode", true)) {

                    binding.imageViewNormalMode.setImageResource(R.drawable.switch_off);
                } else {
                    binding.imageViewNormalMode.setImageResource(R.drawable.switch_on);
                    isEnable = true;

                }

                sessionManager.putBoolean("normal_mode", isEnable);

                break;

            case R.id.imageViewSilentMode:
                ApplicationGlobal.instance.getAdMobManager ().buttonClickCount (requireActivity (), aBoolean -> null);
                if (sessionManager.getBoolean("silent_mode", false)) {

                    binding.imageViewSilentMode.setImageResource(R.drawable.switch_off);
                } else {
                    binding.imageViewSilentMode.setImageResource(R.drawable.switch_on);
                    isEnable = true;

                }

                sessionManager.putBoolean("silent_mode", isEnable);

                break;

            case R.id.imageViewVibrateMode:
                ApplicationGlobal.instance.getAdMobManager ().buttonClickCount (requireActivity (), aBoolean -> null);
                if (sessionManager.getBoolean("vibrate_mode", false)) {

                    binding.imageViewVibrateMode.setImageResource(R.drawable.switch_off);
                } else {
                    binding.imageViewVibrateMode.setImageResource(R.drawable.switch_on);
                    isEnable = true;

                }

                sessionManager.putBoolean("vibrate_mode", isEnable);

                break;

            case R.id.button:
                ApplicationGlobal.instance.getAdMobManager ().screenOpenCount (requireActivity (), aBoolean ->{
                    FirebaseUtil.analytics (getContext(), "FlashAlertFragment", "Advance setting button");
                    // CURRENT_FRAGMENT is set before loadFragment, which MainActivity is asked to
                    // run next.
                    AppConstants.CURRENT_FRAGMENT = MainActivity.FRAGMENT_SETTINGS;
                    MainActivity activity = (MainActivity) getActivity();
                    // The callback can arrive after the fragment is detached, when getActivity
                    // returns null.
                    if (activity != null) {
                        activity.loadFragment();
                    }

                    return null;
                });

                break;
        }
    }

    /**
     * Reads the secure setting that lists enabled notification listeners, and checks whether this
     * app's package name appears anywhere in it as a substring. When no listener is set, the value
     * is null and the result is false.
     */
    public  boolean isNotificationAccessEnabled()
    {
        log("isNotificationAccessEnabled");
        String pkgName = requireActivity().getPackageName();
        final String flat = Settings.Secure.getString(requireActivity().getContentResolver(),
                "enabled_notification_listeners");
        return flat != null && flat.contains(pkgName);
    }

    public void notificationAccessDialog() {
        log("notificationAccessDialog");
        // The dialog cannot be dismissed by tapping outside. Ok opens the notification-listener
        // settings with request code 2, which onActivityResult handles. Cancel only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), 2131820947);
        builder.setTitle(2131755047);
        builder.setMessage(2131755046);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog1, id) -> {

            // The fragment may be detached by the time Ok is tapped, and startActivityForResult
            // needs it to be attached.
            if (!isAdded()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 2);
            }
        }).setNegativeButton("Cancel", (dialog12, id) -> dialog12.cancel());
        AlertDialog alertDialog = builder.create();
        // Prevents showing a dialog over an activity that is already finishing.
        if (!context.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Returns true only when accessibility is switched on globally and this app's service
     * component is in the enabled list. If the ACCESSIBILITY_ENABLED setting is missing, the value
     * stays 0 and the result is false.
     */
    public boolean isAccessibilityEnabled() {
        log("isAccessibilityEnabled");
        int accessibilityEnabled = 0;
        final String LIGHTFLOW_ACCESSIBILITY_SERVICE = "com.lorlefen.flashalerts/com.lorlefen.flashalerts.MyAccessibilityService";
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.d(LOG_TAG, "ACCESSIBILITY: " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.d(LOG_TAG, "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        // The enabled-services setting is a colon-separated list of component names, so it is
        // split on ':'.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.d(LOG_TAG, "*** ACCESSIBILITY IS ENABLED***: ");
            String settingValue = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Log.d(LOG_TAG, "Setting: " + settingValue);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.d(LOG_TAG, "Setting: " + accessibilityService);
                    // Compares each entry ignoring case. For example,
                    // "a/b.C:com.lorlefen.flashalerts/com.lorlefen.flashalerts.MyAccessibilityService"
                    // matches on its second entry and returns true.
                    if (accessibilityService.equalsIgnoreCase(LIGHTFLOW_ACCESSIBILITY_SERVICE)) {
                        Log.d(LOG_TAG, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
            Log.d(LOG_TAG, "***END***");
        } else {
            Log.d(LOG_TAG, "*** ACCESSIBILITY IS DISABLED***");
            return false;
        }
        // Reached when accessibility is on but the list is null or lacks this service.
        return false;
    }

    public void accessibilityDialog() {
        log("accessibilityDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2131820947);
        builder.setTitle(2131755044);
        builder.setMessage(2131755042);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog1, id) -> {
            if (!isAdded()) {
                return;
            }
            // Request code 0 is the value onActivityResult checks to re-test accessibility.
            startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), 0);
        }).setNegativeButton("Cancel", (dialog12, id) -> dialog12.cancel());
        AlertDialog alertDialog = builder.create();
        if (!context.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * resultCode is not used. The state is found by reading the secure settings again after the
     * user returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
        if (requestCode == 0) {
            // A return from accessibility settings can only turn SMS alerts on; if the service is
            // still off, the flag and image are left unchanged.
            if (isAccessibilityEnabled()) {
                binding.imageViewFlashOnSms.setImageResource(R.drawable.switch_on);
                sessionManager.putBoolean("flash_on_sms", true);
            }
        } else if (requestCode == 2) {
            // After the notification settings, the other-apps flag and image are set to match the
            // current access, either on or off.
            if (isNotificationAccessEnabled()) {
                binding.imageViewFlashOnOther.setImageResource(R.drawable.switch_on);
                sessionManager.putBoolean("flash_other_apps", true);
            } else {
                binding.imageViewFlashOnOther.setImageResource(R.drawable.switch_off);
                sessionManager.putBoolean("flash_other_apps", false);
            }
        }
    }
}
