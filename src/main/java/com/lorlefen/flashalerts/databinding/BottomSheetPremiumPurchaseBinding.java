/*
 * Binds the premium-purchase bottom sheet layout: a ConstraintLayout child and a price TextView
 * under a LinearLayout root. Callers inflate the layout or bind an existing view. bind finds both
 * children by ID and either returns the binding or throws a NullPointerException naming the
 * missing one.
 */
package com.lorlefen.flashalerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlefen.flashalerts.R;

/**
 * Views of R.layout.bottom_sheet_premium_purchase.
 */
public final class BottomSheetPremiumPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBuyPremium;

  @NonNull
  public final TextView tvPrice;

  private BottomSheetPremiumPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBuyPremium, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.clBuyPremium = clBuyPremium;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPremiumPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPremiumPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the returned root is attached by hand only when attachToParent is set.
    View root = inflater.inflate(R.layout.bottom_sheet_premium_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPremiumPurchaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clBuyPremium is checked before tvPrice, so if both are absent the error names
      // clBuyPremium.
      id = R.id.clBuyPremium;
      ConstraintLayout clBuyPremium = ViewBindings.findChildViewById(rootView, id);
      if (clBuyPremium == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // With both children found, the root is cast to LinearLayout; a root of another type would
      // throw ClassCastException here.
      return new BottomSheetPremiumPurchaseBinding((LinearLayout) rootView, clBuyPremium, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
