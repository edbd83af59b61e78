/*
 * Holds typed references to the views of the mult_state_loading layout: a LinearLayout root and
 * one message TextView. inflate builds the layout and hands its root to bind, which finds the
 * message by id and either returns the binding or throws naming the missing view.
 */
package com.galtator.google.lib_multistatepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.google.lib_multistatepage.R;

public final class MultStateLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView message;

  public MultStateLoadingBinding(@NonNull LinearLayout root, @NonNull TextView message) {
    this.root = root;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MultStateLoadingBinding bind(@NonNull View rootView) {
    int id = R.id.tv_loading_msg;
    // Only one child is required, so a single check replaces the labeled block used by the other
    // state bindings.
    TextView message = ViewBindings.findChildViewById(rootView, id);
    if (message == null) {
      // getResourceName gives the package:type/entry name of the missing id for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } else {
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new MultStateLoadingBinding((LinearLayout) rootView, message);
    }
  }

  @NonNull
  public static MultStateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultStateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while false keeps the view detached until addView runs
    // below.
    View root = inflater.inflate(R.layout.mult_state_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
