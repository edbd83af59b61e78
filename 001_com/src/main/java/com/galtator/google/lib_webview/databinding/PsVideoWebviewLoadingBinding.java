/*
 * Wraps the root RelativeLayout of the ps_video_webview_loading layout; the layout has no child
 * views with ids, so the binding holds only its root. inflate builds the layout and passes the
 * root to bind.
 */
package com.galtator.google.lib_webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtator.google.lib_webview.R;

public final class PsVideoWebviewLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  public PsVideoWebviewLoadingBinding(@NonNull RelativeLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PsVideoWebviewLoadingBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only failure bind reports itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a RelativeLayout.
    return new PsVideoWebviewLoadingBinding((RelativeLayout) rootView);
  }

  @NonNull
  public static PsVideoWebviewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsVideoWebviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while false keeps the view detached until addView runs
    // below.
    View root = inflater.inflate(R.layout.ps_video_webview_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
