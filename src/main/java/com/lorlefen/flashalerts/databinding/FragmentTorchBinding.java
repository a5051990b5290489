/*
 * Binds the fragment_torch layout to three typed views under a ScrollView root. inflate builds the
 * tree and passes it to bind, which finds flNative, imgViewTorchOff and imgViewTorchOn by id in
 * that order. It then either builds the binding or throws a NullPointerException naming the first
 * id it could not find. Fields are set once in the private constructor and never change.
 */
package com.lorlefen.flashalerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlefen.flashalerts.R;

public final class FragmentTorchBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout flNative;

  @NonNull
  public final ImageView imgViewTorchOff;

  @NonNull
  public final ImageView imgViewTorchOn;

  private FragmentTorchBinding(@NonNull ScrollView rootView, @NonNull FrameLayout flNative,
      @NonNull ImageView imgViewTorchOff, @NonNull ImageView imgViewTorchOn) {
    this.rootView = rootView;
    this.flNative = flNative;
    this.imgViewTorchOff = imgViewTorchOff;
    this.imgViewTorchOn = imgViewTorchOn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTorchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTorchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ScrollView itself. A true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_torch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with imgViewTorchOff missing, the flNative lookup succeeds, id becomes
   * R.id.imgViewTorchOff, the block is left, and imgViewTorchOn is never looked up.
   */
  @NonNull
  public static FragmentTorchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.flNative;
      FrameLayout flNative = ViewBindings.findChildViewById(rootView, id);
      if (flNative == null) {
        break missingId;
      }

      id = R.id.imgViewTorchOff;
      ImageView imgViewTorchOff = ViewBindings.findChildViewById(rootView, id);
      if (imgViewTorchOff == null) {
        break missingId;
      }

      id = R.id.imgViewTorchOn;
      ImageView imgViewTorchOn = ViewBindings.findChildViewById(rootView, id);
      if (imgViewTorchOn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new FragmentTorchBinding((ScrollView) rootView, flNative, imgViewTorchOff,
          imgViewTorchOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
