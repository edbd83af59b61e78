package com.galtator.google.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.google.lib_common.R;

/**
 * View binding for layout_title_bar, the content of TitleBarLayout. The root is the RelativeLayout
 * titleBarLayout.
 */
public final class LayoutTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final RelativeLayout titleBarLayout;

  private LayoutTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView leftIcon, @NonNull TextView leftTitle, @NonNull ImageView rightIcon,
      @NonNull TextView rightTitle, @NonNull RelativeLayout titleBarLayout) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.leftIcon = leftIcon;
    this.leftTitle = leftTitle;
    this.rightIcon = rightIcon;
    this.rightTitle = rightTitle;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id names the first view that was not found.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.leftTitle;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightTitle;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      RelativeLayout titleBarLayout = (RelativeLayout) rootView;
      return new LayoutTitleBarBinding((RelativeLayout) rootView, bottomLine, leftIcon, leftTitle,
          rightIcon, rightTitle, titleBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
