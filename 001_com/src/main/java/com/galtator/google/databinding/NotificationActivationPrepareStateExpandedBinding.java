/*
 * Holds the views of notification_activation_prepare_state_expanded: a LinearLayout root, two
 * success icons, two matching not-complete labels and a pairing-failure tip. bind checks the five
 * children in field order and either builds the holder or throws a NullPointerException naming the
 * first id whose lookup returned null. Both inflate overloads inflate the layout and then hand the
 * root to bind.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.google.R;

public final class NotificationActivationPrepareStateExpandedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivOpenPairCodeSuccess;

  @NonNull
  public final ImageView ivOpenWdSuccess;

  @NonNull
  public final TextView tvOpenPairCodeNotComplete;

  @NonNull
  public final TextView tvOpenWdNotComplete;

  @NonNull
  public final TextView tvPairFailTip;

  public NotificationActivationPrepareStateExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOpenPairCodeSuccess, @NonNull ImageView ivOpenWdSuccess,
      @NonNull TextView tvOpenPairCodeNotComplete, @NonNull TextView tvOpenWdNotComplete,
      @NonNull TextView tvPairFailTip) {
    this.rootView = rootView;
    this.ivOpenPairCodeSuccess = ivOpenPairCodeSuccess;
    this.ivOpenWdSuccess = ivOpenWdSuccess;
    this.tvOpenPairCodeNotComplete = tvOpenPairCodeNotComplete;
    this.tvOpenWdNotComplete = tvOpenWdNotComplete;
    this.tvPairFailTip = tvPairFailTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationActivationPrepareStateExpandedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationActivationPrepareStateExpandedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout parameters here; attaching happens on the next lines, and
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.notification_activation_prepare_state_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationActivationPrepareStateExpandedBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written before its lookup, so after any break id is the one that failed. The
    // checks run in the order icon, icon, label, label, tip, so a layout missing both the wd icon
    // and the tip reports iv_open_wd_success.
    missingId: {
      id = R.id.iv_open_pair_code_success;
      ImageView ivOpenPairCodeSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenPairCodeSuccess == null) {
        break missingId;
      }

      id = R.id.iv_open_wd_success;
      ImageView ivOpenWdSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenWdSuccess == null) {
        break missingId;
      }

      id = R.id.tv_open_pair_code_not_complete;
      TextView tvOpenPairCodeNotComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPairCodeNotComplete == null) {
        break missingId;
      }

      id = R.id.tv_open_wd_not_complete;
      TextView tvOpenWdNotComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenWdNotComplete == null) {
        break missingId;
      }

      id = R.id.tv_pair_fail_tip;
      TextView tvPairFailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPairFailTip == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new NotificationActivationPrepareStateExpandedBinding((LinearLayout) rootView,
          ivOpenPairCodeSuccess, ivOpenWdSuccess, tvOpenPairCodeNotComplete, tvOpenWdNotComplete,
          tvPairFailTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
