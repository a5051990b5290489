/*
 * Holds typed references to the main layout's views, so callers read fields instead of repeating
 * lookups. A caller either inflates the layout through an inflate overload or passes an already
 * inflated root to bind. Both routes end in bind, which looks up each required child by ID in a
 * fixed order and builds the binding only when every view is found. The first missing ID stops the
 * lookup and is reported by resource name in a NullPointerException.
 */
package com.lorlefen.flashalerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlefen.flashalerts.R;

/**
 * Views of R.layout.activity_main: toolbar, page frame and bottom bar.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the passed root to LinearLayout, so a
   * root of any other type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView imgViewBack;

  @NonNull
  public final ImageView imgViewFlashAlert;

  @NonNull
  public final ImageView imgViewPrivacyPolicy;

  @NonNull
  public final ImageView imgViewTorch;

  @NonNull
  public final ImageView ivRemoveAds;

  @NonNull
  public final LinearLayout llFlashAlert;

  @NonNull
  public final LinearLayout llTorch;

  @NonNull
  public final TextView textViewFlashAlert;

  @NonNull
  public final TextView textViewTorch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final View viewHorizontalFlashAlert;

  @NonNull
  public final View viewHorizontalTorch;

  /**
   * Private so that instances come only from bind, which has already checked that every view
   * exists.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragment,
      @NonNull ImageView imgViewBack, @NonNull ImageView imgViewFlashAlert,
      @NonNull ImageView imgViewPrivacyPolicy, @NonNull ImageView imgViewTorch,
      @NonNull ImageView ivRemoveAds, @NonNull LinearLayout llFlashAlert,
      @NonNull LinearLayout llTorch, @NonNull TextView textViewFlashAlert,
      @NonNull TextView textViewTorch, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull View viewHorizontalFlashAlert, @NonNull View viewHorizontalTorch) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.imgViewBack = imgViewBack;
    this.imgViewFlashAlert = imgViewFlashAlert;
    this.imgViewPrivacyPolicy = imgViewPrivacyPolicy;
    this.imgViewTorch = imgViewTorch;
    this.ivRemoveAds = ivRemoveAds;
    this.llFlashAlert = llFlashAlert;
    this.llTorch = llTorch;
    this.textViewFlashAlert = textViewFlashAlert;
    this.textViewTorch = textViewTorch;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewHorizontalFlashAlert = viewHorizontalFlashAlert;
    this.viewHorizontalTorch = viewHorizontalTorch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent's layout params still apply
    // to the root, and the returned view stays the layout's own root; the view is added to the
    // parent by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Callers that pass attachToParent true must also pass a parent, since it is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names the view that was not found.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below without
    // nesting; only a complete set of views reaches the return inside it.
    missingId: {
      id = R.id.fragment;
      // findChildViewById searches the root's children by ID; a null result means the inflated
      // layout lacks this view.
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.img_view_back;
      ImageView imgViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBack == null) {
        break missingId;
      }

      id = R.id.img_view_flash_alert;
      ImageView imgViewFlashAlert = ViewBindings.findChildViewById(rootView, id);
      if (imgViewFlashAlert == null) {
        break missingId;
      }

      id = R.id.img_view_privacy_policy;
      ImageView imgViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (imgViewPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.img_view_torch;
      ImageView imgViewTorch = ViewBindings.findChildViewById(rootView, id);
      if (imgViewTorch == null) {
        break missingId;
      }

      id = R.id.iv_remove_ads;
      ImageView ivRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }

      id = R.id.ll_flash_alert;
      LinearLayout llFlashAlert = ViewBindings.findChildViewById(rootView, id);
      if (llFlashAlert == null) {
        break missingId;
      }

      id = R.id.ll_torch;
      LinearLayout llTorch = ViewBindings.findChildViewById(rootView, id);
      if (llTorch == null) {
        break missingId;
      }

      id = R.id.text_view_flash_alert;
      TextView textViewFlashAlert = ViewBindings.findChildViewById(rootView, id);
      if (textViewFlashAlert == null) {
        break missingId;
      }

      id = R.id.text_view_torch;
      TextView textViewTorch = ViewBindings.findChildViewById(rootView, id);
      if (textViewTorch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_horizontal_flash_alert;
      View viewHorizontalFlashAlert = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalFlashAlert == null) {
        break missingId;
      }

      id = R.id.view_horizontal_torch;
      View viewHorizontalTorch = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalTorch == null) {
        break missingId;
      }

      // The cast assumes the root is the LinearLayout declared in the layout; passing another view
      // type throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, fragment, imgViewBack,
          imgViewFlashAlert, imgViewPrivacyPolicy, imgViewTorch, ivRemoveAds, llFlashAlert, llTorch,
          textViewFlashAlert, textViewTorch, toolbar, toolbarTitle, viewHorizontalFlashAlert,
          viewHorizontalTorch);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/name, so the
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time rather than leaving a null field for later code to trip
    // over.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
