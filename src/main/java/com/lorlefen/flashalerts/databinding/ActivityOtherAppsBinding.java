/*
 * Binds the other-apps layout: two buttons, a RecyclerView and a title TextView under a
 * LinearLayout root. inflate builds the view tree and hands it to bind. bind checks the four
 * children in order and throws a NullPointerException naming the first missing ID. A successful
 * bind yields an object whose fields need no null checks.
 */
package com.lorlefen.flashalerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlefen.flashalerts.R;

/**
 * Views of R.layout.activity_other_apps.
 */
public final class ActivityOtherAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnInstalledApps;

  @NonNull
  public final Button btnSystemApps;

  @NonNull
  public final RecyclerView recyclerViewApps;

  @NonNull
  public final TextView toolbarSelected;

  private ActivityOtherAppsBinding(@NonNull LinearLayout rootView, @NonNull Button btnInstalledApps,
      @NonNull Button btnSystemApps, @NonNull RecyclerView recyclerViewApps,
      @NonNull TextView toolbarSelected) {
    this.rootView = rootView;
    this.btnInstalledApps = btnInstalledApps;
    this.btnSystemApps = btnSystemApps;
    this.recyclerViewApps = recyclerViewApps;
    this.toolbarSelected = toolbarSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root; when attaching is asked
    // for, it happens on the next lines.
    View root = inflater.inflate(R.layout.activity_other_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherAppsBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a failed lookup it still names that view for the error
    // message.
    int id;
    missingId: {
      id = R.id.btnInstalledApps;
      Button btnInstalledApps = ViewBindings.findChildViewById(rootView, id);
      if (btnInstalledApps == null) {
        break missingId;
      }

      id = R.id.btnSystemApps;
      Button btnSystemApps = ViewBindings.findChildViewById(rootView, id);
      if (btnSystemApps == null) {
        break missingId;
      }

      id = R.id.recyclerViewApps;
      RecyclerView recyclerViewApps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewApps == null) {
        break missingId;
      }

      id = R.id.toolbarSelected;
      TextView toolbarSelected = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSelected == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root is cast to LinearLayout, as the
      // layout declares.
      return new ActivityOtherAppsBinding((LinearLayout) rootView, btnInstalledApps, btnSystemApps,
          recyclerViewApps, toolbarSelected);
    }
    // getResourceName turns the numeric ID into its readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
