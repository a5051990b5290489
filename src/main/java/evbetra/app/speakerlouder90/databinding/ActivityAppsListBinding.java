/*
 * Binds the apps-list layout to typed fields: a back button, a select-all check box, a progress
 * bar, the list's RecyclerView and an AppCompat SearchView, under a LinearLayout root. inflate
 * builds the tree and passes it to bind, and bind may also take a root inflated elsewhere. bind
 * looks up the five children in order and returns the binding only when all exist. Otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package evbetra.app.speakerlouder90.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evbetra.app.speakerlouder90.R;

public final class ActivityAppsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final CheckBox checkBoxAll;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAppsList;

  /**
   * The AppCompat SearchView, not the framework one. The layout must declare this same class,
   * since the assignment in bind casts the found view to it.
   */
  @NonNull
  public final SearchView searchView;

  private ActivityAppsListBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull CheckBox checkBoxAll, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvAppsList, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.checkBoxAll = checkBoxAll;
    this.progressBar = progressBar;
    this.rvAppsList = rvAppsList;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached while inflating; attaching is a separate step, so bind receives the same root
    // either way.
    View root = inflater.inflate(R.layout.activity_apps_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppsListBinding bind(@NonNull View rootView) {
    // Records the ID being sought, so the code after the block can name it if that lookup failed.
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.checkBoxAll;
      CheckBox checkBoxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAll == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvAppsList;
      RecyclerView rvAppsList = ViewBindings.findChildViewById(rootView, id);
      if (rvAppsList == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type of the layout's top element.
      return new ActivityAppsListBinding((LinearLayout) rootView, btnBack, checkBoxAll, progressBar,
          rvAppsList, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
