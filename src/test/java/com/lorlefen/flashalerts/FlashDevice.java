package com.lorlefen.flashalerts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.concurrent.atomic.AtomicInteger;

/** Test device: back camera "0" with a flash, a battery level, and a count of torch switch-ons. */
public class FlashDevice {
    public final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger switchOns = new AtomicInteger();
    private volatile boolean lit;
    private volatile boolean failNext;

    public FlashDevice(int batteryLevel) {
        CameraManager cameraManager = context.getSystemService(CameraManager.class);
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cc).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", cc);
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled && failNext) {
                    failNext = false;
                    throw new IllegalStateException("camera in use");
                }
                lit = enabled;
                if (enabled) switchOns.incrementAndGet();
            }
        }, null);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", batteryLevel));
    }

    /** The next torch switch-on throws, as when another app holds the camera. */
    public void failNextSwitchOn() {
        failNext = true;
    }

    /** Waits up to 10 s (a loaded machine is slow to start the blink threads) for n torch switch-ons. */
    public boolean awaitSwitchOns(int n) throws InterruptedException {
        for (int i = 0; i < 2000 && switchOns.get() < n; i++) Thread.sleep(5);
        return switchOns.get() >= n;
    }

    /** Switch-ons once the torch has stayed off for 150 ms (up to 2 s), or -1 if it keeps blinking. */
    public int settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000, since = System.currentTimeMillis();
        int last = switchOns.get();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(5);
            if (switchOns.get() != last || lit) {
                last = switchOns.get();
                since = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - since >= 150) {
                return last;
            }
        }
        return -1;
    }
}
