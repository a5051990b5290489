/*
 * Binds one row layout, a ConstraintLayout holding an app icon, a switch image and a package-name
 * label, and exposes those three views as final fields. The inflate overloads inflate the layout,
 * optionally add it to the parent, and then call bind. bind looks up each id in turn and throws a
 * NullPointerException naming the first id it cannot find.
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

import evbetra.app.speakerlouder90.R;

public final class RecyclerviewAppsLayoutBinding implements ViewBinding {
  /**
   * The root is cast from the View given to bind, so a root of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewAppIcon;

  @NonNull
  public final ImageView imageViewSwitch;

  @NonNull
  public final TextView tvPackageName;

  private RecyclerviewAppsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewAppIcon, @NonNull ImageView imageViewSwitch,
      @NonNull TextView tvPackageName) {
    this.rootView = rootView;
    this.imageViewAppIcon = imageViewAppIcon;
    this.imageViewSwitch = imageViewSwitch;
    this.tvPackageName = tvPackageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewAppsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewAppsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the row itself, then attaches it
    // separately. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_apps_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewAppsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still holding the missing id, which skips the constructor
    // call.
    missingId: {
      id = R.id.imageViewAppIcon;
      ImageView imageViewAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAppIcon == null) {
        break missingId;
      }

      id = R.id.imageViewSwitch;
      ImageView imageViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSwitch == null) {
        break missingId;
      }

      id = R.id.tvPackageName;
      TextView tvPackageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      return new RecyclerviewAppsLayoutBinding((ConstraintLayout) rootView, imageViewAppIcon,
          imageViewSwitch, tvPackageName);
    }
    // Reached only after a break. The resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
