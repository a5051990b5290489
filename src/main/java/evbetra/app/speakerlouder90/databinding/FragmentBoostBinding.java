package evbetra.app.speakerlouder90.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.ui.CircularSeekBar;

public final class FragmentBoostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final RadioGroup clCheck;

  @NonNull
  public final FrameLayout flAdMobBanner;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivLeftGif;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRightGif;

  @NonNull
  public final CircularSeekBar seekBoost;

  @NonNull
  public final SeekBar seekVolume;

  @NonNull
  public final TextView tvMax;

  private FragmentBoostBinding(@NonNull LinearLayout rootView, @NonNull Button btnStop,
      @NonNull RadioGroup clCheck, @NonNull FrameLayout flAdMobBanner, @NonNull ImageView ivLeft,
      @NonNull ImageView ivLeftGif, @NonNull ImageView ivRight, @NonNull ImageView ivRightGif,
      @NonNull CircularSeekBar seekBoost, @NonNull SeekBar seekVolume, @NonNull TextView tvMax) {
    this.rootView = rootView;
    this.btnStop = btnStop;
    this.clCheck = clCheck;
    this.flAdMobBanner = flAdMobBanner;
    this.ivLeft = ivLeft;
    this.ivLeftGif = ivLeftGif;
    this.ivRight = ivRight;
    this.ivRightGif = ivRightGif;
    this.seekBoost = seekBoost;
    this.seekVolume = seekVolume;
    this.tvMax = tvMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_boost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnStop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.clCheck;
      RadioGroup clCheck = ViewBindings.findChildViewById(rootView, id);
      if (clCheck == null) {
        break missingId;
      }

      id = R.id.flAdMobBanner;
      FrameLayout flAdMobBanner = ViewBindings.findChildViewById(rootView, id);
      if (flAdMobBanner == null) {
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

      id = R.id.seekBoost;
      CircularSeekBar seekBoost = ViewBindings.findChildViewById(rootView, id);
      if (seekBoost == null) {
        break missingId;
      }

      id = R.id.seekVolume;
      SeekBar seekVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekVolume == null) {
        break missingId;
      }

      id = R.id.tvMax;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      return new FragmentBoostBinding((LinearLayout) rootView, btnStop, clCheck, flAdMobBanner,
          ivLeft, ivLeftGif, ivRight, ivRightGif, seekBoost, seekVolume, tvMax);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
