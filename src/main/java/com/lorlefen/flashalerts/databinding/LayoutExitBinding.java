/*
 * Binds the layout_exit layout, whose ConstraintLayout root holds one required FrameLayout,
 * flNativeAd. inflate creates the tree and passes it to bind, which returns a binding or throws a
 * NullPointerException naming the missing id.
 */
package com.lorlefen.flashalerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlefen.flashalerts.R;

public final class LayoutExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flNativeAd;

  private LayoutExitBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flNativeAd) {
    this.rootView = rootView;
    this.flNativeAd = flNativeAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExitBinding bind(@NonNull View rootView) {
    // With a single view there is no labeled block. The id constant is used directly, both for the
    // lookup and, on a null result, for the resource name in the message.
    FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, R.id.flNativeAd);
    if (flNativeAd == null) {
      String missingId = rootView.getResources().getResourceName(R.id.flNativeAd);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException when the root is not a ConstraintLayout.
    return new LayoutExitBinding((ConstraintLayout) rootView, flNativeAd);
  }
}
