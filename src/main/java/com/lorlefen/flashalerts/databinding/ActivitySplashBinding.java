/*
 * Gives typed access to the splash layout's two image views and version-name text. Both inflate
 * overloads end in bind, which looks up the three children in order. bind either returns a binding
 * whose fields are all non-null or throws a NullPointerException naming the first ID it could not
 * find. The root is cast to ConstraintLayout.
 */
package com.lorlefen.flashalerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlefen.flashalerts.R;

/**
 * Views of R.layout.activity_splash, used by both splash screens.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout, because bind casts the passed root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgViewIcon;

  @NonNull
  public final ImageView imgViewIcon2;

  @NonNull
  public final TextView tvVersionName;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgViewIcon,
      @NonNull ImageView imgViewIcon2, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.imgViewIcon = imgViewIcon;
    this.imgViewIcon2 = imgViewIcon2;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate reaches here with a null parent and false, so the layout root is
    // built detached.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, the error names the earliest
      // one in this sequence.
      id = R.id.imgViewIcon;
      ImageView imgViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgViewIcon == null) {
        break missingId;
      }

      id = R.id.imgViewIcon2;
      ImageView imgViewIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (imgViewIcon2 == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, imgViewIcon, imgViewIcon2,
          tvVersionName);
    }
    // Here id holds the failed lookup's ID, since each break comes right after that ID is
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
