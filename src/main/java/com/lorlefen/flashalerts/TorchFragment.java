/*
 * Shows a torch screen with an off image and an on image, and switches the device's back
 * flashlight when either is tapped. Below API 23 it drives the legacy Camera class: flashOn opens
 * a static Camera shared by all instances and starts a preview in torch mode, and flashOff sets
 * the mode back to off and releases it. From API 23 it calls CameraManager.setTorchMode on a
 * cached back-facing camera id, which flashOnOreo looks up on first use. onClick swaps the two
 * images before switching, and onPause resets the images and turns the light off.
 */
package com.lorlefen.flashalerts;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorlefen.flashalerts.databinding.FragmentTorchBinding;
import evbetra.app.speakerlouder90.ApplicationGlobal;
import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TorchFragment extends Fragment implements View.OnClickListener {

    Context mContext;

    /**
     * Id of a back-facing camera that has a flash unit. It stays null until flashOnOreo finds one,
     * and onClick and onPause treat null as "no torch ready".
     */
    String mCameraId;
    /**
     * Assigned only in flashOnOreo, just before mCameraId can be set, so it is non-null whenever
     * mCameraId is.
     */
    CameraManager mCameraManager;

    // camera variables
    static Camera camera;
    /**
     * Kept from flashOn so that flashOff can change the flash mode on the same parameters object.
     */
    Camera.Parameters parameters;
    boolean isFlashOn = false;

    /**
     * Valid from onCreateView until the view is destroyed; every image toggle goes through it.
     */
    private FragmentTorchBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTorchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // flashOnOreo reads this context to get the camera service, so it can only run after this
        // method.
        mContext = getActivity();

        binding.imgViewTorchOff.setOnClickListener(this);
        binding.imgViewTorchOn.setOnClickListener(this);

        // Loads a native ad into the flNative container, passing three resource ids as they are;
        // the callback ignores the loaded ad.
        ApplicationGlobal.instance.getAdMobManager()
                .showNativeAd(binding.flNative, 2131034363, 2131034367, 2131034245, (NativeAd ad) -> null);
    }

    /**
     * Opens the camera only when the static field is empty, so repeated taps reuse one open
     * camera. If opening throws, a toast is shown and the method returns early.
     */
    public void flashOn() {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Camera accessed by other app", Toast.LENGTH_LONG).show();
        }

        // Covers both a failed open that left the field null and Camera.open returning null when
        // there is no back-facing camera.
        if (camera == null) {
            return;
        }
        parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        // The torch parameters are set first, and then the preview is started, which lets the
        // torch mode take effect on this API.
        camera.startPreview();
        isFlashOn = true;
    }

    /**
     * Reverses flashOn. If no camera is open, only isFlashOn is reset.
     */
    public void flashOff() {
        if (camera != null) {
            // Reuses the parameters stored by flashOn, so this branch depends on flashOn having
            // run for the same camera.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            camera.release();
            // Clearing the static field makes the next flashOn open the camera again instead of
            // using a released one.
            camera = null;
        }
        isFlashOn = false;
    }

    /**
     * Scans every camera id, keeps a back-facing one that reports a flash, and turns its torch on.
     * isFlashOn becomes true even when no camera is found or the call throws.
     */
    public void flashOnOreo() {

        mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);

        try {

            for (String cameraId : mCameraManager.getCameraIdList()) {

                CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId);
                // LENS_FACING is unboxed straight to an int here.
                int lensDirection = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensDirection == CameraCharacteristics.LENS_FACING_BACK) {

                    Boolean isFlashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    // The loop does not break, so if several back cameras have a flash, the last
                    // one in list order wins. For example, if ids "0" and "2" both qualify,
                    // mCameraId ends as "2".
                    if (isFlashAvailable) {
                        mCameraId = cameraId;
                    }

                }
            }

            if (mCameraId != null) {
                mCameraManager.setTorchMode(mCameraId, true);
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), "Camera accessed by other app", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        isFlashOn = true;
    }

    /**
     * A tap on the off image turns the light on, and a tap on the on image turns it off. Each tap
     * is first counted by the ad manager with a no-op callback.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgViewTorchOff: {

                ApplicationGlobal.instance.getAdMobManager().buttonClickCount(requireActivity(), new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        return null;
                    }
                });

                // The images swap before the light is switched, so the on image shows even if
                // switching fails.
                binding.imgViewTorchOff.setVisibility(View.INVISIBLE);
                binding.imgViewTorchOn.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    flashOn();
                } else {
                    // Once a camera id is cached, later taps skip the camera scan and call
                    // setTorchMode directly.
                    if (mCameraId != null) {
                        try {
                            mCameraManager.setTorchMode(mCameraId, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        isFlashOn = true;

                    } else {
                        // The first "on" tap on API 23 or later goes through the full scan.
                        flashOnOreo();
                    }
                }
            }
            break;

            case R.id.imgViewTorchOn: {

                ApplicationGlobal.instance.getAdMobManager().buttonClickCount(requireActivity(), new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        return null;
                    }
                });

                binding.imgViewTorchOn.setVisibility(View.INVISIBLE);
                binding.imgViewTorchOff.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    flashOff();
                } else {
                    // With no cached id there is no torch to turn off, so only the images swap.
                    if (mCameraId != null) {
                        try {
                            mCameraManager.setTorchMode(mCameraId, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isFlashOn = false;
                    }
                }
            }
            break;
        }
    }

    /**
     * Releases the old camera, or turns the torch off, whenever the screen is left, and shows the
     * off-image again.
     */
    @Override
    public void onPause() {

        super.onPause();
        binding.imgViewTorchOn.setVisibility(View.INVISIBLE);
        binding.imgViewTorchOff.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // This branch stops and releases the shared camera without setting the off mode.
            // Clearing the field makes the next flashOn open the camera again.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } else {

            // If no camera id was ever found, this fragment never turned a torch on, so there is
            // nothing to switch off.
            if (mCameraId != null) {
                try {
                    mCameraManager.setTorchMode(mCameraId, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
