/*
 * Holds the views of notification_activation_prepare_state_collapse: a LinearLayout root with a
 * success icon and a not-complete label for each of two steps, one named for the developer option
 * and one for the Wi-Fi connection. Both inflate overloads inflate the layout and pass the root to
 * bind. bind finds the four children in a fixed order and either returns the holder or throws,
 * naming the first absent id.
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

public final class NotificationActivationPrepareStateCollapseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivOpenDeveloperSuccess;

  @NonNull
  public final ImageView ivWifiConnectSuccess;

  @NonNull
  public final TextView tvOpenDeveloperNotComplete;

  @NonNull
  public final TextView tvWifiConnectNotComplete;

  public NotificationActivationPrepareStateCollapseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOpenDeveloperSuccess, @NonNull ImageView ivWifiConnectSuccess,
      @NonNull TextView tvOpenDeveloperNotComplete, @NonNull TextView tvWifiConnectNotComplete) {
    this.rootView = rootView;
    this.ivOpenDeveloperSuccess = ivOpenDeveloperSuccess;
    this.ivWifiConnectSuccess = ivWifiConnectSuccess;
    this.tvOpenDeveloperNotComplete = tvOpenDeveloperNotComplete;
    this.tvWifiConnectNotComplete = tvWifiConnectNotComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationActivationPrepareStateCollapseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationActivationPrepareStateCollapseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so bind runs on the inflated root itself; the
    // explicit addView afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.notification_activation_prepare_state_collapse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationActivationPrepareStateCollapseBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path; id keeps the last
    // id tried. For example, with both icons present and tv_open_developer_not_complete absent,
    // the message names that id.
    missingId: {
      id = R.id.iv_open_developer_success;
      ImageView ivOpenDeveloperSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenDeveloperSuccess == null) {
        break missingId;
      }

      id = R.id.iv_wifi_connect_success;
      ImageView ivWifiConnectSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiConnectSuccess == null) {
        break missingId;
      }

      id = R.id.tv_open_developer_not_complete;
      TextView tvOpenDeveloperNotComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenDeveloperNotComplete == null) {
        break missingId;
      }

      id = R.id.tv_wifi_connect_not_complete;
      TextView tvWifiConnectNotComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnectNotComplete == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, to match the rootView field type.
      return new NotificationActivationPrepareStateCollapseBinding((LinearLayout) rootView,
          ivOpenDeveloperSuccess, ivWifiConnectSuccess, tvOpenDeveloperNotComplete,
          tvWifiConnectNotComplete);
    }
    // getResourceName turns the numeric id into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
