/*
 * Blinks the camera flash when a notification is posted by an app the user picked, running as a
 * notification listener. Each posted notification reloads the blink count and timings and decodes
 * the chosen package names from the JSON stored under AppConstants.OTHER_APPS. It blinks only when
 * the app and other-app flashing are enabled and the poster is in that list. On M and later it
 * pulses a back camera with a flash through CameraManager torch mode, and earlier versions use the
 * legacy Camera API. isThreadStarted lets only one blink thread run at a time, so a notification
 * arriving during a run starts nothing.
 */
package com.lorlefen.flashalerts;

import android.app.Notification;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.lorlefen.flashalerts.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotificationAccessAccessibilityService extends NotificationListenerService {

    private static final String TAG = "NotificationAccess";

    /**
     * Assigned at the start of onNotificationPosted; getSelectedAppsList needs it set first.
     */
    private SessionManager sessionManager;

    private String mCameraId = null;
    private Camera camera = null;
    private Camera.Parameters parameters;
    private CameraManager mCameraManager;
    private int numberOfFlashes = 5;
    private int flashOnTime;
    private int flashOffTime;
    private boolean isFlashOn = false;
    private boolean isThreadStarted = false;


    /**
     * Writes even plain progress messages at error level; e may be null.
     */
    private static void log(String s, Throwable e) {
        Log.e(TAG, s, e);
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {


        sessionManager = SessionManager.Companion.getInstance(this);
        List<String> list = getSelectedAppsList();
        // Gson returns null when nothing has been saved yet, so a missing setting acts as an empty
        // list and no package matches.
        List<String> selectedAppsList = (list == null ? new ArrayList<>() : list);
        numberOfFlashes = sessionManager.getInt("sms_number_of_flashes", 2);
        flashOffTime = sessionManager.getInt("sms_flash_off_time", 20);
        flashOnTime = sessionManager.getInt("sms_flash_on_time", 30);
        getPhoneMode();

        Notification notification = sbn.getNotification();
        String packageName = sbn.getPackageName();
        boolean selected = false;
        // Exact, case-sensitive match against the stored package names.
        for (String selectedPackage : selectedAppsList) {
            if (selectedPackage.equals(packageName)) {
                selected = true;
                break;
            }
        }

        if (notification != null) {

            boolean isAppEnabled = sessionManager.getBoolean("app_enable", true);
            boolean isFlashEnabledForOtherApp = sessionManager.getBoolean("flash_other_apps", false);

            // All three must hold; flash_other_apps defaults to false, so nothing blinks until it
            // has been switched on.
            if (isAppEnabled && isFlashEnabledForOtherApp && selected) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flashOnLollipop();
                } else {
                    blinkFlashOnCallBeforeMarshmallow();
                }
            }
        }

    }

    public List<String> getSelectedAppsList() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Reads the JSON written by OtherAppsActivity.saveSelectedAppsList under the same key; the
        // TypeToken makes Gson build a List of String.
        return new Gson().fromJson(sessionManager.getString(AppConstants.OTHER_APPS, null), type);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    /**
     * Valid only after the legacy thread has opened camera and loaded parameters.
     */
    public void flashOn() {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        camera.startPreview();
        isFlashOn = true;
    }

    public void flashOff() {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.stopPreview();
        isFlashOn = false;
    }

    public void blinkFlashOnCallBeforeMarshmallow() {
        log("blinkFlashOnCallBeforeMarshmallow", null);

        Thread cameraThread = new Thread() {
            @Override
            public void run() {
                try {
                    log("Thread Started", null);
                    isThreadStarted = true;
                    // Opens the default camera only when none is held; each finished run releases
                    // it and resets the field, so the next run reopens it.
                    if (camera == null) {
                        camera = Camera.open();
                        parameters = camera.getParameters();
                        try {

                            camera.setPreviewDisplay(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        camera.startPreview();
                    }


                    int i = 0;
                    // N gives N on-pulses. A value of 0 skips blinking entirely.
                    while (i < numberOfFlashes && numberOfFlashes != 0) {

                        if (!isFlashOn) {
                            flashOn();
                            sleep(flashOnTime);
                            i++;
                        } else {
                            flashOff();
                            sleep(flashOffTime);
                        }
                    }

                    // Puts the LED out after the final on-pulse. The guard is cleared only after
                    // release, so no new run can open the camera while this one still holds it.
                    flashOff();
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        isThreadStarted = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the camera is released and the guard cleared, so later
                    // notifications can start a new run.
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    isThreadStarted = false;
                }

            }
        };

        // The flag is set before start(), so a notification arriving before run() begins cannot
        // start a second blink thread or reset isFlashOn under a running one. It is cleared once
        // the camera has been released.
        if (!isThreadStarted) {
            isThreadStarted = true;
            isFlashOn = false;
            cameraThread.start();
        }

    }

    public void flashOnLollipop() {
        // The id is searched for on every call because the torch thread clears it after each run;
        // when several back cameras report a flash, the last one listed is used.
        mCameraManager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] camIds = mCameraManager.getCameraIdList();
            for (String id : camIds) {
                CameraCharacteristics cc = mCameraManager.getCameraCharacteristics(id);
                int lensFacing = cc.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                        mCameraId = id;
                    }
                }
            }
        } catch (Exception e) {
            log("flashOnLollipop", e);
        }
        // With no back camera that has a flash, nothing blinks.
        if (mCameraId != null)
            blinkFlashOnCallAfterMarshmallow();
    }

    public void blinkFlashOnCallAfterMarshmallow() {
        log("blinkFlashOnCallAfterMarshmallow", null);
        Thread cameraThread = new Thread() {
            @Override
            public void run() {
                try {
                    log("Thread Started", null);
                    isThreadStarted = true;
                    int i = 0;
                    // Same count rule as the legacy loop: N gives N pulses, and 0 gives none.
                    while (i < numberOfFlashes && numberOfFlashes != 0) {

                        if (!isFlashOn) {
                            // Torch mode needs no open camera session. The cadence matches the
                            // legacy loop: 2 pulses at 30 ms on and 20 ms off sleep about 80 ms
                            // before the final off.
                            mCameraManager.setTorchMode(mCameraId, true);
                            isFlashOn = true;
                            sleep(flashOnTime);
                            i++;
                        } else {
                            mCameraManager.setTorchMode(mCameraId, false);
                            isFlashOn = false;
                            sleep(flashOffTime);
                        }
                    }
                    // Clearing mCameraId forces the next call to search for the camera again.
                    // isThreadStarted is reset inside this branch, or by the catch on an error.
                    if (mCameraId != null) {

                        mCameraManager.setTorchMode(mCameraId, false);
                        mCameraId = null;
                        isThreadStarted = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    isThreadStarted = false;
                }
            }
        };

        // Same guard as the legacy path: while a run is active, this call starts nothing and
        // leaves isFlashOn alone.
        if (!isThreadStarted) {
            isThreadStarted = true;
            isFlashOn = false;
            cameraThread.start();
        }

    }

    public void getPhoneMode() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.getRingerMode();
    }

}
