/*
 * Binds the fragment_settings layout to typed fields. inflate builds the view tree from the layout
 * resource and passes it to bind. bind looks up 37 child views by id, stops at the first one it
 * cannot find, and otherwise hands all of them, with the root, to the private constructor. The
 * object holds only view references, and every field is set once and never changes. Because a
 * missing view ends binding with a NullPointerException naming that id, no half-filled binding is
 * ever returned.
 */
package com.lorlefen.flashalerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlefen.flashalerts.R;

/**
 * Instances come only from bind or the inflate overloads, because the constructor is private. Each
 * public field refers directly to a view inside the root's tree, so changes made through a field
 * act on that inflated view itself.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Reachable from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field here, these three buttons are never null, because bind throws before
   * constructing if any lookup fails.
   */
  @NonNull
  public final Button btnSettingsTestSettings;

  @NonNull
  public final Button btnSettingsTestSms;

  @NonNull
  public final Button btnStopTestSettings;

  /**
   * flBanner and llNativeAdContainer are typed as FrameLayout. If the layout declares a different
   * view class under either id, the assignment in bind fails with a ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final FrameLayout flBanner;

  /**
   * layoutCall, layoutPower and layoutSms are inner ConstraintLayouts found by id, separate from
   * the root ConstraintLayout held in rootView.
   */
  @NonNull
  public final ConstraintLayout layoutCall;

  @NonNull
  public final ConstraintLayout layoutPower;

  @NonNull
  public final ConstraintLayout layoutSms;

  @NonNull
  public final FrameLayout llNativeAdContainer;

  /**
   * There are eight SeekBars. The ones ending in Sms are distinct views with their own ids, not
   * aliases of the unsuffixed ones, so each must be present in the layout.
   */
  @NonNull
  public final SeekBar seekBarBatteryThreshold;

  @NonNull
  public final SeekBar seekBarFlashInterval;

  @NonNull
  public final SeekBar seekBarFlashOffTime;

  @NonNull
  public final SeekBar seekBarFlashOffTimeSms;

  @NonNull
  public final SeekBar seekBarFlashOnTime;

  @NonNull
  public final SeekBar seekBarFlashOnTimeSms;

  @NonNull
  public final SeekBar seekBarNumberOfFlashes;

  @NonNull
  public final SeekBar seekBarNumberOfFlashesSms;

  /**
   * TextViews run from here to the end of the field list, 21 in all. Several come in groups of
   * four, for example tvFlashOnTime, tvFlashOnTimeNumeric, tvFlashOnTimeNumericSms and
   * tvFlashOnTimeSms, and each is bound to its own id.
   */
  @NonNull
  public final TextView textCall;

  @NonNull
  public final TextView textPower;

  @NonNull
  public final TextView textSms;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBatteryThreshold;

  @NonNull
  public final TextView tvBatteryThresholdNumeric;

  @NonNull
  public final TextView tvCurrentBattery;

  @NonNull
  public final TextView tvFlashInterval;

  @NonNull
  public final TextView tvFlashIntervalNumeric;

  @NonNull
  public final TextView tvFlashOffTime;

  @NonNull
  public final TextView tvFlashOffTimeNumeric;

  @NonNull
  public final TextView tvFlashOffTimeNumericSms;

  @NonNull
  public final TextView tvFlashOffTimeSms;

  @NonNull
  public final TextView tvFlashOnTime;

  @NonNull
  public final TextView tvFlashOnTimeNumeric;

  @NonNull
  public final TextView tvFlashOnTimeNumericSms;

  @NonNull
  public final TextView tvFlashOnTimeSms;

  @NonNull
  public final TextView tvNumberOfFlashes;

  @NonNull
  public final TextView tvNumberOfFlashesNumeric;

  @NonNull
  public final TextView tvNumberOfFlashesNumericSms;

  @NonNull
  public final TextView tvNumberOfFlashesSms;

  /**
   * Only stores the references it is given. The argument order must match the order used by the
   * call in bind: many arguments share a type, so a swap would still compile and silently bind the
   * wrong view to a field.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSettingsTestSettings, @NonNull Button btnSettingsTestSms,
      @NonNull Button btnStopTestSettings, @NonNull FrameLayout flBanner,
      @NonNull ConstraintLayout layoutCall, @NonNull ConstraintLayout layoutPower,
      @NonNull ConstraintLayout layoutSms, @NonNull FrameLayout llNativeAdContainer,
      @NonNull SeekBar seekBarBatteryThreshold, @NonNull SeekBar seekBarFlashInterval,
      @NonNull SeekBar seekBarFlashOffTime, @NonNull SeekBar seekBarFlashOffTimeSms,
      @NonNull SeekBar seekBarFlashOnTime, @NonNull SeekBar seekBarFlashOnTimeSms,
      @NonNull SeekBar seekBarNumberOfFlashes, @NonNull SeekBar seekBarNumberOfFlashesSms,
      @NonNull TextView textCall, @NonNull TextView textPower, @NonNull TextView textSms,
      @NonNull TextView tvBattery, @NonNull TextView tvBatteryThreshold,
      @NonNull TextView tvBatteryThresholdNumeric, @NonNull TextView tvCurrentBattery,
      @NonNull TextView tvFlashInterval, @NonNull TextView tvFlashIntervalNumeric,
      @NonNull TextView tvFlashOffTime, @NonNull TextView tvFlashOffTimeNumeric,
      @NonNull TextView tvFlashOffTimeNumericSms, @NonNull TextView tvFlashOffTimeSms,
      @NonNull TextView tvFlashOnTime, @NonNull TextView tvFlashOnTimeNumeric,
      @NonNull TextView tvFlashOnTimeNumericSms, @NonNull TextView tvFlashOnTimeSms,
      @NonNull TextView tvNumberOfFlashes, @NonNull TextView tvNumberOfFlashesNumeric,
      @NonNull TextView tvNumberOfFlashesNumericSms, @NonNull TextView tvNumberOfFlashesSms) {
    this.rootView = rootView;
    this.btnSettingsTestSettings = btnSettingsTestSettings;
    this.btnSettingsTestSms = btnSettingsTestSms;
    this.btnStopTestSettings = btnStopTestSettings;
    this.flBanner = flBanner;
    this.layoutCall = layoutCall;
    this.layoutPower = layoutPower;
    this.layoutSms = layoutSms;
    this.llNativeAdContainer = llNativeAdContainer;
    this.seekBarBatteryThreshold = seekBarBatteryThreshold;
    this.seekBarFlashInterval = seekBarFlashInterval;
    this.seekBarFlashOffTime = seekBarFlashOffTime;
    this.seekBarFlashOffTimeSms = seekBarFlashOffTimeSms;
    this.seekBarFlashOnTime = seekBarFlashOnTime;
    this.seekBarFlashOnTimeSms = seekBarFlashOnTimeSms;
    this.seekBarNumberOfFlashes = seekBarNumberOfFlashes;
    this.seekBarNumberOfFlashesSms = seekBarNumberOfFlashesSms;
    this.textCall = textCall;
    this.textPower = textPower;
    this.textSms = textSms;
    this.tvBattery = tvBattery;
    this.tvBatteryThreshold = tvBatteryThreshold;
    this.tvBatteryThresholdNumeric = tvBatteryThresholdNumeric;
    this.tvCurrentBattery = tvCurrentBattery;
    this.tvFlashInterval = tvFlashInterval;
    this.tvFlashIntervalNumeric = tvFlashIntervalNumeric;
    this.tvFlashOffTime = tvFlashOffTime;
    this.tvFlashOffTimeNumeric = tvFlashOffTimeNumeric;
    this.tvFlashOffTimeNumericSms = tvFlashOffTimeNumericSms;
    this.tvFlashOffTimeSms = tvFlashOffTimeSms;
    this.tvFlashOnTime = tvFlashOnTime;
    this.tvFlashOnTimeNumeric = tvFlashOnTimeNumeric;
    this.tvFlashOnTimeNumericSms = tvFlashOnTimeNumericSms;
    this.tvFlashOnTimeSms = tvFlashOnTimeSms;
    this.tvNumberOfFlashes = tvNumberOfFlashes;
    this.tvNumberOfFlashesNumeric = tvNumberOfFlashesNumeric;
    this.tvNumberOfFlashesNumericSms = tvNumberOfFlashesNumericSms;
    this.tvNumberOfFlashesSms = tvNumberOfFlashesSms;
  }

  /**
   * Returns the same ConstraintLayout on every call; it is the top of the tree that holds every
   * bound field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, the root gets no layout params
   * from a container until it is added to one.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attachToRoot is
    // always false. That keeps the returned view as the layout's own top view rather than the
    // parent, which bind needs, and any attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if bind throws for a missing view, that view tree has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required view by id in a fixed order and returns a binding only when all 37 are
   * found. For example, if seekBarFlashInterval is absent, the nine earlier lookups succeed and
   * the tenth sets id to R.id.seekBarFlashInterval and breaks out. The remaining 27 ids are never
   * checked.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block is the single failure path. Execution cannot fall off its
    // end, because the block finishes with a return.
    missingId: {
      id = R.id.btn_settings_test_settings;
      Button btnSettingsTestSettings = ViewBindings.findChildViewById(rootView, id);
      // A null here means no view with this id was found under rootView. The block is left with id
      // still holding this lookup's id, which is the one reported.
      if (btnSettingsTestSettings == null) {
        break missingId;
      }

      id = R.id.btn_settings_test_sms;
      Button btnSettingsTestSms = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsTestSms == null) {
        break missingId;
      }

      id = R.id.btn_stop_test_settings;
      Button btnStopTestSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnStopTestSettings == null) {
        break missingId;
      }

      // Container views are looked up like any other, so the layout must contain both flBanner and
      // llNativeAdContainer for bind to succeed.
      id = R.id.flBanner;
      FrameLayout flBanner = ViewBindings.findChildViewById(rootView, id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.layout_call;
      ConstraintLayout layoutCall = ViewBindings.findChildViewById(rootView, id);
      if (layoutCall == null) {
        break missingId;
      }

      id = R.id.layout_power;
      ConstraintLayout layoutPower = ViewBindings.findChildViewById(rootView, id);
      if (layoutPower == null) {
        break missingId;
      }

      id = R.id.layout_sms;
      ConstraintLayout layoutSms = ViewBindings.findChildViewById(rootView, id);
      if (layoutSms == null) {
        break missingId;
      }

      id = R.id.llNativeAdContainer;
      FrameLayout llNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.seekBarBatteryThreshold;
      SeekBar seekBarBatteryThreshold = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBatteryThreshold == null) {
        break missingId;
      }

      id = R.id.seekBarFlashInterval;
      SeekBar seekBarFlashInterval = ViewBindings.findChildViewById(rootView, id);
      if (seekBarFlashInterval == null) {
        break missingId;
      }

      id = R.id.seekBarFlashOffTime;
      SeekBar seekBarFlashOffTime = ViewBindings.findChildViewById(rootView, id);
      if (seekBarFlashOffTime == null) {
        break missingId;
      }

      id = R.id.seekBarFlashOffTimeSms;
      SeekBar seekBarFlashOffTimeSms = ViewBindings.findChildViewById(rootView, id);
      if (seekBarFlashOffTimeSms == null) {
        break missingId;
      }

      id = R.id.seekBarFlashOnTime;
      SeekBar seekBarFlashOnTime = ViewBindings.findChildViewById(rootView, id);
      if (seekBarFlashOnTime == null) {
        break missingId;
      }

      id = R.id.seekBarFlashOnTimeSms;
      SeekBar seekBarFlashOnTimeSms = ViewBindings.findChildViewById(rootView, id);
      if (seekBarFlashOnTimeSms == null) {
        break missingId;
      }

      id = R.id.seekBarNumberOfFlashes;
      SeekBar seekBarNumberOfFlashes = ViewBindings.findChildViewById(rootView, id);
      if (seekBarNumberOfFlashes == null) {
        break missingId;
      }

      id = R.id.seekBarNumberOfFlashesSms;
      SeekBar seekBarNumberOfFlashesSms = ViewBindings.findChildViewById(rootView, id);
      if (seekBarNumberOfFlashesSms == null) {
        break missingId;
      }

      id = R.id.textCall;
      TextView textCall = ViewBindings.findChildViewById(rootView, id);
      if (textCall == null) {
        break missingId;
      }

      id = R.id.textPower;
      TextView textPower = ViewBindings.findChildViewById(rootView, id);
      if (textPower == null) {
        break missingId;
      }

      id = R.id.textSms;
      TextView textSms = ViewBindings.findChildViewById(rootView, id);
      if (textSms == null) {
        break missingId;
      }

      id = R.id.tvBattery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tvBatteryThreshold;
      TextView tvBatteryThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryThreshold == null) {
        break missingId;
      }

      id = R.id.tvBatteryThresholdNumeric;
      TextView tvBatteryThresholdNumeric = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryThresholdNumeric == null) {
        break missingId;
      }

      id = R.id.tvCurrentBattery;
      TextView tvCurrentBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBattery == null) {
        break missingId;
      }

      id = R.id.tvFlashInterval;
      TextView tvFlashInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashInterval == null) {
        break missingId;
      }

      id = R.id.tvFlashIntervalNumeric;
      TextView tvFlashIntervalNumeric = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashIntervalNumeric == null) {
        break missingId;
      }

      id = R.id.tvFlashOffTime;
      TextView tvFlashOffTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOffTime == null) {
        break missingId;
      }

      id = R.id.tvFlashOffTimeNumeric;
      TextView tvFlashOffTimeNumeric = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOffTimeNumeric == null) {
        break missingId;
      }

      id = R.id.tvFlashOffTimeNumericSms;
      TextView tvFlashOffTimeNumericSms = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOffTimeNumericSms == null) {
        break missingId;
      }

      id = R.id.tvFlashOffTimeSms;
      TextView tvFlashOffTimeSms = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOffTimeSms == null) {
        break missingId;
      }

      id = R.id.tvFlashOnTime;
      TextView tvFlashOnTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOnTime == null) {
        break missingId;
      }

      id = R.id.tvFlashOnTimeNumeric;
      TextView tvFlashOnTimeNumeric = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOnTimeNumeric == null) {
        break missingId;
      }

      id = R.id.tvFlashOnTimeNumericSms;
      TextView tvFlashOnTimeNumericSms = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOnTimeNumericSms == null) {
        break missingId;
      }

      id = R.id.tvFlashOnTimeSms;
      TextView tvFlashOnTimeSms = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOnTimeSms == null) {
        break missingId;
      }

      id = R.id.tvNumberOfFlashes;
      TextView tvNumberOfFlashes = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfFlashes == null) {
        break missingId;
      }

      id = R.id.tvNumberOfFlashesNumeric;
      TextView tvNumberOfFlashesNumeric = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfFlashesNumeric == null) {
        break missingId;
      }

      id = R.id.tvNumberOfFlashesNumericSms;
      TextView tvNumberOfFlashesNumericSms = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfFlashesNumericSms == null) {
        break missingId;
      }

      id = R.id.tvNumberOfFlashesSms;
      TextView tvNumberOfFlashesSms = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfFlashesSms == null) {
        break missingId;
      }

      // Casts the root without a check. A root that is not a ConstraintLayout throws
      // ClassCastException here, only after all 37 lookups have succeeded.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, btnSettingsTestSettings,
          btnSettingsTestSms, btnStopTestSettings, flBanner, layoutCall, layoutPower, layoutSms,
          llNativeAdContainer, seekBarBatteryThreshold, seekBarFlashInterval, seekBarFlashOffTime,
          seekBarFlashOffTimeSms, seekBarFlashOnTime, seekBarFlashOnTimeSms, seekBarNumberOfFlashes,
          seekBarNumberOfFlashesSms, textCall, textPower, textSms, tvBattery, tvBatteryThreshold,
          tvBatteryThresholdNumeric, tvCurrentBattery, tvFlashInterval, tvFlashIntervalNumeric,
          tvFlashOffTime, tvFlashOffTimeNumeric, tvFlashOffTimeNumericSms, tvFlashOffTimeSms,
          tvFlashOnTime, tvFlashOnTimeNumeric, tvFlashOnTimeNumericSms, tvFlashOnTimeSms,
          tvNumberOfFlashes, tvNumberOfFlashesNumeric, tvNumberOfFlashesNumericSms,
          tvNumberOfFlashesSms);
    }
    // Reached only through a break, so id is the first id whose lookup returned null.
    // getResourceName turns it into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a missing layout view at bind time as a NullPointerException with the
    // view's name, not later when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
