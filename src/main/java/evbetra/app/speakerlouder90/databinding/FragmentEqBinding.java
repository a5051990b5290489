package evbetra.app.speakerlouder90.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.ui.EqSeekBar;

public final class FragmentEqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAdMob;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivLeftGif;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRightGif;

  @NonNull
  public final EqSeekBar seekEq1;

  @NonNull
  public final EqSeekBar seekEq2;

  @NonNull
  public final EqSeekBar seekEq3;

  @NonNull
  public final EqSeekBar seekEq4;

  @NonNull
  public final EqSeekBar seekEq5;

  @NonNull
  public final SwitchCompat switchEq;

  private FragmentEqBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flAdMob,
      @NonNull ImageView ivLeft, @NonNull ImageView ivLeftGif, @NonNull ImageView ivRight,
      @NonNull ImageView ivRightGif, @NonNull EqSeekBar seekEq1, @NonNull EqSeekBar seekEq2,
      @NonNull EqSeekBar seekEq3, @NonNull EqSeekBar seekEq4, @NonNull EqSeekBar seekEq5,
      @NonNull SwitchCompat switchEq) {
    this.rootView = rootView;
    this.flAdMob = flAdMob;
    this.ivLeft = ivLeft;
    this.ivLeftGif = ivLeftGif;
    this.ivRight = ivRight;
    this.ivRightGif = ivRightGif;
    this.seekEq1 = seekEq1;
    this.seekEq2 = seekEq2;
    this.seekEq3 = seekEq3;
    this.seekEq4 = seekEq4;
    this.seekEq5 = seekEq5;
    this.switchEq = switchEq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_eq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEqBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flAdMob;
      FrameLayout flAdMob = ViewBindings.findChildViewById(rootView, id);
      if (flAdMob == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivLeftGif;
      ImageView ivLeftGif = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftGif == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ivRightGif;
      ImageView ivRightGif = ViewBindings.findChildViewById(rootView, id);
      if (ivRightGif == null) {
        break missingId;
      }

      id = R.id.seekEq1;
      EqSeekBar seekEq1 = ViewBindings.findChildViewById(rootView, id);
      if (seekEq1 == null) {
        break missingId;
      }

      id = R.id.seekEq2;
      EqSeekBar seekEq2 = ViewBindings.findChildViewById(rootView, id);
      if (seekEq2 == null) {
        break missingId;
      }

      id = R.id.seekEq3;
      EqSeekBar seekEq3 = ViewBindings.findChildViewById(rootView, id);
      if (seekEq3 == null) {
        break missingId;
      }

      id = R.id.seekEq4;
      EqSeekBar seekEq4 = ViewBindings.findChildViewById(rootView, id);
      if (seekEq4 == null) {
        break missingId;
      }

      id = R.id.seekEq5;
      EqSeekBar seekEq5 = ViewBindings.findChildViewById(rootView, id);
      if (seekEq5 == null) {
        break missingId;
      }

      id = R.id.switchEq;
      SwitchCompat switchEq = ViewBindings.findChildViewById(rootView, id);
      if (switchEq == null) {
        break missingId;
      }

      return new FragmentEqBinding((LinearLayout) rootView, flAdMob, ivLeft, ivLeftGif, ivRight,
          ivRightGif, seekEq1, seekEq2, seekEq3, seekEq4, seekEq5, switchEq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
