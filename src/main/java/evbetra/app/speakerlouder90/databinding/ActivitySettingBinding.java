/*
 * Binds the settings layout under a LinearLayout root. It holds a back button, the max-boost row
 * and its value text, and six text rows: apps list, more apps, rate, restore, share and support.
 * SettingActivity gets it through inflate and reads these fields to set click handlers and the
 * boost label. bind checks all nine children in declaration order and builds the binding only if
 * every lookup succeeds. Otherwise it throws a NullPointerException with the resource name of the
 * first missing view.
 */
package evbetra.app.speakerlouder90.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evbetra.app.speakerlouder90.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  /**
   * A LinearLayout, not a button; SettingActivity attaches its click listener to this whole row.
   */
  @NonNull
  public final LinearLayout llMaxBoost;

  @NonNull
  public final TextView tvAppsList;

  /**
   * Holds the text that SettingActivity.setTextMax writes: either a percentage or the max label.
   */
  @NonNull
  public final TextView tvMaxBoost;

  @NonNull
  public final TextView tvMoreApps;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSupport;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull LinearLayout llMaxBoost, @NonNull TextView tvAppsList, @NonNull TextView tvMaxBoost,
      @NonNull TextView tvMoreApps, @NonNull TextView tvRate, @NonNull TextView tvRestore,
      @NonNull TextView tvShare, @NonNull TextView tvSupport) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llMaxBoost = llMaxBoost;
    this.tvAppsList = tvAppsList;
    this.tvMaxBoost = tvMaxBoost;
    this.tvMoreApps = tvMoreApps;
    this.tvRate = tvRate;
    this.tvRestore = tvRestore;
    this.tvShare = tvShare;
    this.tvSupport = tvSupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without a container and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this label skips the constructor call and lands on the error code. The
    // return sits inside the block, so only a full set of views reaches it.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.llMaxBoost;
      LinearLayout llMaxBoost = ViewBindings.findChildViewById(rootView, id);
      if (llMaxBoost == null) {
        break missingId;
      }

      id = R.id.tvAppsList;
      TextView tvAppsList = ViewBindings.findChildViewById(rootView, id);
      if (tvAppsList == null) {
        break missingId;
      }

      id = R.id.tvMaxBoost;
      TextView tvMaxBoost = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBoost == null) {
        break missingId;
      }

      id = R.id.tvMoreApps;
      TextView tvMoreApps = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreApps == null) {
        break missingId;
      }

      id = R.id.tvRate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tvRestore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvSupport;
      TextView tvSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvSupport == null) {
        break missingId;
      }

      // Every argument here was null-checked above, which backs the NonNull annotations on the
      // fields.
      return new ActivitySettingBinding((LinearLayout) rootView, btnBack, llMaxBoost, tvAppsList,
          tvMaxBoost, tvMoreApps, tvRate, tvRestore, tvShare, tvSupport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view shows up at bind time instead of as a later null field access in
    // SettingActivity.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
