/*
 * Binds the views of the fragment_flash_alerts layout to typed fields so callers can reach each
 * one without doing their own lookups. Callers either use inflate, which builds the view tree and
 * passes its root to bind, or call bind directly on a root they already have. bind looks up 27
 * child views by resource id in a fixed order. Only when every one is found does it hand them,
 * with the root, to the private constructor. The first id not found stops the lookups and becomes
 * a NullPointerException naming that id's resource, so a partly filled binding is never returned.
 */
package com.lorlefen.flashalerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evbetra.app.speakerlouder90.R;

public final class FragmentFlashAlertsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which the ViewBinding interface requires; it is the same view
   * passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the view with id button, not from an id that matches this field's name, so renaming
   * that id in the layout means changing the lookup in bind.
   */
  @NonNull
  public final Button btnAdvanceSettings;

  @NonNull
  public final FrameLayout flNative;

  @NonNull
  public final ImageView imageViewAppEnable;

  @NonNull
  public final ImageView imageViewCall;

  @NonNull
  public final ImageView imageViewFlashOnCall;

  @NonNull
  public final ImageView imageViewFlashOnOther;

  @NonNull
  public final ImageView imageViewFlashOnSms;

  @NonNull
  public final ImageView imageViewNormal;

  @NonNull
  public final ImageView imageViewNormalMode;

  @NonNull
  public final ImageView imageViewOther;

  @NonNull
  public final ImageView imageViewSilent;

  @NonNull
  public final ImageView imageViewSilentMode;

  @NonNull
  public final ImageView imageViewSms;

  @NonNull
  public final ImageView imageViewVibrate;

  @NonNull
  public final ImageView imageViewVibrateMode;

  @NonNull
  public final LinearLayout layoutAppEnable;

  @NonNull
  public final ConstraintLayout layoutGeneral;

  @NonNull
  public final ConstraintLayout layoutMode;

  @NonNull
  public final TextView textGeneral;

  @NonNull
  public final TextView textMode;

  @NonNull
  public final TextView tvAppEnable;

  @NonNull
  public final TextView tvFlashOnCall;

  @NonNull
  public final TextView tvFlashOnOther;

  @NonNull
  public final TextView tvFlashOnSms;

  @NonNull
  public final TextView tvNormalMode;

  @NonNull
  public final TextView tvSilentMode;

  @NonNull
  public final TextView tvVibrateMode;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null. Argument
   * order must match the call in bind exactly: the thirteen ImageView parameters sit side by side,
   * and reordering them would swap views with no compile error.
   */
  private FragmentFlashAlertsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAdvanceSettings, @NonNull FrameLayout flNative,
      @NonNull ImageView imageViewAppEnable, @NonNull ImageView imageViewCall,
      @NonNull ImageView imageViewFlashOnCall, @NonNull ImageView imageViewFlashOnOther,
      @NonNull ImageView imageViewFlashOnSms, @NonNull ImageView imageViewNormal,
      @NonNull ImageView imageViewNormalMode, @NonNull ImageView imageViewOther,
      @NonNull ImageView imageViewSilent, @NonNull ImageView imageViewSilentMode,
      @NonNull ImageView imageViewSms, @NonNull ImageView imageViewVibrate,
      @NonNull ImageView imageViewVibrateMode, @NonNull LinearLayout layoutAppEnable,
      @NonNull ConstraintLayout layoutGeneral, @NonNull ConstraintLayout layoutMode,
      @NonNull TextView textGeneral, @NonNull TextView textMode, @NonNull TextView tvAppEnable,
      @NonNull TextView tvFlashOnCall, @NonNull TextView tvFlashOnOther,
      @NonNull TextView tvFlashOnSms, @NonNull TextView tvNormalMode,
      @NonNull TextView tvSilentMode, @NonNull TextView tvVibrateMode) {
    this.rootView = rootView;
    this.btnAdvanceSettings = btnAdvanceSettings;
    this.flNative = flNative;
    this.imageViewAppEnable = imageViewAppEnable;
    this.imageViewCall = imageViewCall;
    this.imageViewFlashOnCall = imageViewFlashOnCall;
    this.imageViewFlashOnOther = imageViewFlashOnOther;
    this.imageViewFlashOnSms = imageViewFlashOnSms;
    this.imageViewNormal = imageViewNormal;
    this.imageViewNormalMode = imageViewNormalMode;
    this.imageViewOther = imageViewOther;
    this.imageViewSilent = imageViewSilent;
    this.imageViewSilentMode = imageViewSilentMode;
    this.imageViewSms = imageViewSms;
    this.imageViewVibrate = imageViewVibrate;
    this.imageViewVibrateMode = imageViewVibrateMode;
    this.layoutAppEnable = layoutAppEnable;
    this.layoutGeneral = layoutGeneral;
    this.layoutMode = layoutMode;
    this.textGeneral = textGeneral;
    this.textMode = textMode;
    this.tvAppEnable = tvAppEnable;
    this.tvFlashOnCall = tvFlashOnCall;
    this.tvFlashOnOther = tvFlashOnOther;
    this.tvFlashOnSms = tvFlashOnSms;
    this.tvNormalMode = tvNormalMode;
    this.tvSilentMode = tvSilentMode;
    this.tvVibrateMode = tvVibrateMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, not the parent passed to inflate, even when attachToParent
    // was true.
    return rootView;
  }

  @NonNull
  public static FragmentFlashAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build LayoutParams from, so the root's
    // layout_ attributes are not applied and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because with true LayoutInflater.inflate returns the parent
    // instead of the inflated view, and bind would then search and cast the wrong view. Passing
    // parent still lets the inflater create LayoutParams suited to it.
    View root = inflater.inflate(R.layout.fragment_flash_alerts, parent, false);
    // Adding the view by hand afterwards ends with the same tree as attachToRoot true. parent must
    // be non-null whenever attachToParent is true, since it is dereferenced on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run on the inflated root, whether or not it was attached.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout and holds all 27 ids. A root of another
   * type passes every lookup and then fails with ClassCastException at the constructor call.
   */
  @NonNull
  public static FragmentFlashAlertsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block at the first missing view; id then names that view.
    int id;
    // The labeled block lets each failed lookup jump past the return to the shared error code
    // after the block, so the throw is written once rather than 27 times.
    missingId: {
      // The order of lookups decides which id is reported when several are missing. For example,
      // if both button and tv_vibrate_mode are absent, only button is named, because the block is
      // left at the first failure.
      id = R.id.button;
      // findChildViewById searches the root's descendants rather than the root itself and returns
      // null when nothing matches. Its generic result is cast to the declared local type, so a
      // view of the wrong class under this id fails with ClassCastException, not the missing-view
      // error.
      Button btnAdvanceSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnAdvanceSettings == null) {
        break missingId;
      }

      id = R.id.fl_native;
      FrameLayout flNative = ViewBindings.findChildViewById(rootView, id);
      if (flNative == null) {
        break missingId;
      }

      id = R.id.imageViewAppEnable;
      ImageView imageViewAppEnable = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAppEnable == null) {
        break missingId;
      }

      id = R.id.imageViewCall;
      ImageView imageViewCall = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCall == null) {
        break missingId;
      }

      id = R.id.imageViewFlashOnCall;
      ImageView imageViewFlashOnCall = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlashOnCall == null) {
        break missingId;
      }

      id = R.id.imageViewFlashOnOther;
      ImageView imageViewFlashOnOther = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlashOnOther == null) {
        break missingId;
      }

      id = R.id.imageViewFlashOnSms;
      ImageView imageViewFlashOnSms = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlashOnSms == null) {
        break missingId;
      }

      id = R.id.imageViewNormal;
      ImageView imageViewNormal = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNormal == null) {
        break missingId;
      }

      id = R.id.imageViewNormalMode;
      ImageView imageViewNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNormalMode == null) {
        break missingId;
      }

      id = R.id.imageViewOther;
      ImageView imageViewOther = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOther == null) {
        break missingId;
      }

      id = R.id.imageViewSilent;
      ImageView imageViewSilent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSilent == null) {
        break missingId;
      }

      id = R.id.imageViewSilentMode;
      ImageView imageViewSilentMode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSilentMode == null) {
        break missingId;
      }

      id = R.id.imageViewSms;
      ImageView imageViewSms = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSms == null) {
        break missingId;
      }

      id = R.id.imageViewVibrate;
      ImageView imageViewVibrate = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVibrate == null) {
        break missingId;
      }

      id = R.id.imageViewVibrateMode;
      ImageView imageViewVibrateMode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVibrateMode == null) {
        break missingId;
      }

      id = R.id.layoutAppEnable;
      LinearLayout layoutAppEnable = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppEnable == null) {
        break missingId;
      }

      // Container views are looked up and checked the same way as leaf views; a nested
      // ConstraintLayout here is found by id like any other descendant.
      id = R.id.layoutGeneral;
      ConstraintLayout layoutGeneral = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeneral == null) {
        break missingId;
      }

      id = R.id.layoutMode;
      ConstraintLayout layoutMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutMode == null) {
        break missingId;
      }

      id = R.id.textGeneral;
      TextView textGeneral = ViewBindings.findChildViewById(rootView, id);
      if (textGeneral == null) {
        break missingId;
      }

      id = R.id.textMode;
      TextView textMode = ViewBindings.findChildViewById(rootView, id);
      if (textMode == null) {
        break missingId;
      }

      id = R.id.tv_app_enable;
      TextView tvAppEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvAppEnable == null) {
        break missingId;
      }

      id = R.id.tv_flash_on_call;
      TextView tvFlashOnCall = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOnCall == null) {
        break missingId;
      }

      id = R.id.tv_flash_on_other;
      TextView tvFlashOnOther = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOnOther == null) {
        break missingId;
      }

      id = R.id.tv_flash_on_sms;
      TextView tvFlashOnSms = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOnSms == null) {
        break missingId;
      }

      id = R.id.tv_normal_mode;
      TextView tvNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalMode == null) {
        break missingId;
      }

      id = R.id.tv_silent_mode;
      TextView tvSilentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSilentMode == null) {
        break missingId;
      }

      id = R.id.tv_vibrate_mode;
      TextView tvVibrateMode = ViewBindings.findChildViewById(rootView, id);
      if (tvVibrateMode == null) {
        break missingId;
      }

      // Reached only when all 27 locals are non-null. The cast of rootView is the one step not
      // checked beforehand and needs the layout's root element to be a ConstraintLayout.
      return new FragmentFlashAlertsBinding((ConstraintLayout) rootView, btnAdvanceSettings,
          flNative, imageViewAppEnable, imageViewCall, imageViewFlashOnCall, imageViewFlashOnOther,
          imageViewFlashOnSms, imageViewNormal, imageViewNormalMode, imageViewOther, imageViewSilent,
          imageViewSilentMode, imageViewSms, imageViewVibrate, imageViewVibrateMode,
          layoutAppEnable, layoutGeneral, layoutMode, textGeneral, textMode, tvAppEnable,
          tvFlashOnCall, tvFlashOnOther, tvFlashOnSms, tvNormalMode, tvSilentMode, tvVibrateMode);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into a
    // package:type/entry name for the message, and throws Resources.NotFoundException itself if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so callers of inflate and bind
    // never need to null-check the binding they get back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
