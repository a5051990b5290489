/*
 * Blinks the camera flash when the default SMS app posts a notification, running as an
 * accessibility service that receives only notification-state events. Each event reloads the blink
 * count, on and off times and battery limit from SessionManager. When the app and SMS flashing are
 * both enabled, it registers a one-shot receiver for the battery broadcast. That receiver blinks
 * only above the battery limit: on M and later through CameraManager torch mode with a back camera
 * id, and on earlier versions through the legacy Camera API. Each blink run happens on its own
 * thread and shares the camera, flag and timing fields with the service.
 */
package com.lorlefen.flashalerts;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Telephony;
import android.view.accessibility.AccessibilityEvent;

import com.lorlefen.flashalerts.utils.SessionManager;

import java.io.IOException;

public class MyAccessibilityService extends AccessibilityService {
    /**
     * Legacy camera handle, opened lazily by the blink thread, then released and reset to null
     * after each run so the next run reopens it.
     */
    private Camera camera = null;
    private Camera.Parameters parameters;
    /**
     * Back camera with a flash, set by flashOnLollipop and cleared by the torch thread after each
     * run; on M and later the battery receiver blinks only while it is non-null.
     */
    private String mCameraId = null;

    private int ringerMode = AppConstants.NORMAL_MODE;
    /**
     * Last level read from the battery broadcast's level extra, which falls back to 20 when the
     * extra is absent.
     */
    private int batteryLevel = 50;
    /**
     * Off and on durations of one blink cycle, in milliseconds passed to Thread.sleep; both are
     * overwritten from SessionManager on every event.
     */
    private int flashOffTime = 30;
    private int flashOnTime = 30;
    private int batteryLimit = 20;
    private int numberOfFlashes = 5;

    /**
     * Tells the blink loops whether the last step lit the torch; they alternate on it, so it is
     * reset to false before each thread starts.
     */
    private boolean isFlashOn = false;
    private CameraManager mCameraManager;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        SessionManager sessionManager = SessionManager.Companion.getInstance(this);
        // Settings are reloaded on every event, so a changed value takes effect at the next
        // notification without restarting the service.
        batteryLimit = sessionManager.getInt("battery_level", 20);
        numberOfFlashes = sessionManager.getInt("sms_number_of_flashes", 2);
        flashOffTime = sessionManager.getInt("sms_flash_off_time", 20);
        flashOnTime = sessionManager.getInt("sms_flash_on_time", 30);
        getPhoneMode();

        int eventType = event.getEventType();
        String packageName = (String) event.getPackageName();
        // Compared case-insensitively with the event's package, so only notifications from the app
        // the system reports as the default SMS handler can trigger a blink.
        String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());

        if (packageName.equalsIgnoreCase(defaultSmsApp) && eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            boolean isAppEnabled = sessionManager.getBoolean("app_enable", true);
            boolean isFlashEnabledForSms = sessionManager.getBoolean("flash_on_sms", false);

            if (isAppEnabled && isFlashEnabledForSms) {
                // On M and later the camera id is looked up before the receiver is registered;
                // older versions register straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    flashOnLollipop();
                else
                    registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            }
        }

    }

    @Override
    public void onInterrupt() {

    }

    /**
     * Needs camera and parameters already set up by the legacy blink thread; torch mode plus
     * startPreview keeps the LED lit until flashOff.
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

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current status at once and
     * triggers a single blink run. On M and later it blinks only when a camera id has been found.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryLevel = intent.getIntExtra("level", 20);
            // Strictly greater: with a limit of 20, a level of 20 skips blinking and a level of 21
            // blinks. The low-battery branch also unregisters, so nothing is left registered.
            if (batteryLevel > batteryLimit) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mCameraId != null) {
                        blinkFlashOnCallAfterMarshmallow();
                    }
                    unregisterReceiver(this);

                } else {
                    blinkFlashOnCallBeforeMarshmallow();
                    unregisterReceiver(this);
                }
            } else
                unregisterReceiver(this);
        }
    };

    public void blinkFlashOnCallBeforeMarshmallow() {
        // Reset before the thread starts, so the loop's first step turns the flash on.
        isFlashOn = false;
        Thread cameraThread = new Thread() {
            @Override
            public void run() {
                try {


                    if (camera == null) {
                        camera = Camera.open();
                        parameters = camera.getParameters();
                        try {

                            // A null preview display is set before startPreview; an IOException
                            // here is only logged and the run carries on.
                            camera.setPreviewDisplay(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        camera.startPreview();
                    }


                    int i = 0;
                    // i counts only on-pulses, so N gives N flashes with N-1 off gaps. With 2
                    // flashes, 30 ms on and 20 ms off: on 30, off 20, on 30, then the loop exits,
                    // about 80 ms of sleeps.
                    while (i < numberOfFlashes) {

                        if (!isFlashOn) {
                            flashOn();
                            sleep(flashOnTime);
                            i++;
                        } else {
                            flashOff();
                            sleep(flashOffTime);
                        }
                    }

                    // When the loop ran, it ended right after an on-pulse, so this call puts the
                    // torch out before the camera is released.
                    flashOff();
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }

                } catch (Exception e) {
                    // Any failure, such as Camera.open throwing, ends the run and is only logged.
                    e.printStackTrace();
                }

            }
        };

        cameraThread.start();


    }

    public void flashOnLollipop() {
        SessionManager sessionManager = SessionManager.Companion.getInstance(this);
        // The count is read again with a default of 5, so on M and later an unset count gives 5
        // pulses even though onAccessibilityEvent fell back to 2.
        batteryLimit = sessionManager.getInt("battery_level", 20);
        numberOfFlashes = sessionManager.getInt("sms_number_of_flashes", 5);
        mCameraManager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] camIds = mCameraManager.getCameraIdList();
            // The loop does not stop at a match, so when several back cameras report a flash, the
            // last one listed wins.
            for (String id : camIds) {
                CameraCharacteristics cc = mCameraManager.getCameraCharacteristics(id);
                // LENS_FACING is unboxed to int; if the call throws, the catch below ends the
                // search and keeps any id already found.
                int lensFacing = cc.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                        mCameraId = id;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }


    public void blinkFlashOnCallAfterMarshmallow() {
        isFlashOn = false;
        Thread cameraThread = new Thread() {
            @Override
            public void run() {
                try {

                    int i = 0;
                    while (i < numberOfFlashes) {

                        if (!isFlashOn) {
                            // Uses the id found by flashOnLollipop; the receiver starts this
                            // thread only when that id is non-null.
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
                    // Turns the torch off after the last on-pulse and clears the id, so the next
                    // SMS event repeats the camera search.
                    if (mCameraId != null) {

                        mCameraManager.setTorchMode(mCameraId, false);
                        mCameraId = null;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        cameraThread.start();
    }

    @Override
    protected void onServiceConnected() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Delivers only notification-state changes, which onAccessibilityEvent narrows further to
        // the default SMS package; notificationTimeout spaces events of one type at least 100 ms
        // apart.
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        info.notificationTimeout = 100;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        setServiceInfo(info);
    }

    // Maps the system ringer mode to the app's own mode code: normal -> 1, vibrate -> 2, silent -> 3
    public void getPhoneMode() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A ringer mode outside the three cases leaves ringerMode at its previous value.
        int mode = audioManager.getRingerMode();
        switch (mode) {
            case AudioManager.RINGER_MODE_NORMAL:
                ringerMode = AppConstants.NORMAL_MODE;
                break;

            case AudioManager.RINGER_MODE_SILENT:
                ringerMode = AppConstants.SILENT_MODE;
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                ringerMode = AppConstants.VIBRATE_MODE;
                break;
        }
    }
}
