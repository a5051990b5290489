/*
 * Covers the torch page opened from MainActivity's ll_torch entry. addCamera registers a camera
 * with a chosen lens facing and a flash unit in Robolectric's CameraManager, and the tests compare
 * the shadow's torch mode with which of the two images, on or off, is visible. Exactly one image
 * shows at a time, and tapping it toggles the torch and swaps the images. Pausing the activity
 * must turn the torch off, and resuming must show the off image again. A front-only camera does
 * not light, and the old-camera flashOff must cope when no camera was opened.
 */
package com.lorlefen.flashalerts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorlefen.flashalerts.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class TorchFragmentTest {

    private ActivityController<MainActivity> controller;

    /**
     * FLASH_INFO_AVAILABLE is set to true so the camera reports a flash unit; the manager is
     * returned so the caller can read torch modes from its shadow.
     */
    static CameraManager addCamera(String id, int facing) {
        CameraManager cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera(id, characteristics);
        return cameraManager;
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void openTorchPage() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // The looper is idled before the click so the main page has settled before the torch entry
        // is tapped.
        click(R.id.ll_torch);
    }

    @Test
    public void torchTurnsOnAndOffAndTheImagesSwap() {
        CameraManager cameraManager = addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        openTorchPage();
        // The page opens showing the off image, with the on image hidden.
        assertEquals(View.INVISIBLE, view(R.id.imgViewTorchOn).getVisibility());

        click(R.id.imgViewTorchOff);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(View.VISIBLE, view(R.id.imgViewTorchOn).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.imgViewTorchOff).getVisibility());

        click(R.id.imgViewTorchOn);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(View.VISIBLE, view(R.id.imgViewTorchOff).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.imgViewTorchOn).getVisibility());
    }

    @Test
    public void leavingTheScreenTurnsTheTorchOffAndComingBackShowsOff() {
        CameraManager cameraManager = addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        openTorchPage();
        click(R.id.imgViewTorchOff);
        // Pausing with the torch lit must switch the torch off.
        controller.pause();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));

        controller.resume();
        // After resume the off image shows, matching the torch that was turned off on pause, and
        // one tap lights it again.
        assertEquals(View.VISIBLE, view(R.id.imgViewTorchOff).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.imgViewTorchOn).getVisibility());
        click(R.id.imgViewTorchOff);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
    }

    /** The old Camera path (API < 23): switching off when no camera could be opened does not crash. */
    @Test
    public void oldCameraOffWithoutAnOpenedCamera() {
        openTorchPage();
        // No camera is added in this test, so the fragment has had no camera it could open; it is
        // found among the activity's fragments.
        TorchFragment torch = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TorchFragment) torch = (TorchFragment) fragment;
        }
        // flashOff is called with no opened camera; the test passes if this throws nothing and the
        // off image stays visible.
        torch.flashOff();
        assertEquals(View.VISIBLE, view(R.id.imgViewTorchOff).getVisibility());
    }

    @Test
    public void onlyABackCameraIsUsedAsTorch() throws Exception {
        CameraManager cameraManager = addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        // This gives camera "1" a known off state in the shadow before the page opens.
        cameraManager.setTorchMode("1", false);
        openTorchPage();
        click(R.id.imgViewTorchOff);
        // Camera "1" faces the front, so the tap must not turn its torch on.
        assertFalse(shadowOf(cameraManager).getTorchMode("1"));
        // The on image still shows, so the page swaps images on a tap even when no back camera
        // takes the torch.
        assertEquals(View.VISIBLE, view(R.id.imgViewTorchOn).getVisibility());
    }
}
