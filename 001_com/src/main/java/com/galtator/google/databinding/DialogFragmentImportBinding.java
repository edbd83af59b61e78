package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galtator.google.R;
import com.galtator.google.lib_common.databinding.CommonLoadingDialogBinding;

/**
 * Data binding for dialog_fragment_import: the app list to import from, its search bar, and the import progress overlay.
 */
public abstract class DialogFragmentImportBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView icFile;

  @NonNull
  public final ImageView icHistory;

  @NonNull
  public final ImageView icSearch;

  @NonNull
  public final ImageView ivClearSearch;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final CommonLoadingDialogBinding loading;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final View progressBarLayoutBackground;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvImportHint;

  @NonNull
  public final TextView tvImportName;

  @NonNull
  public final TextView tvSearch;

  protected DialogFragmentImportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch,
      ImageView icFile,
      ImageView icHistory,
      ImageView icSearch,
      ImageView ivClearSearch,
      ImageView leftIcon,
      CommonLoadingDialogBinding loading,
      LinearLayout main,
      ProgressBar progressBar,
      FrameLayout progressBarLayout,
      View progressBarLayoutBackground,
      RecyclerView recycleView,
      SwipeRefreshLayout swipeRefreshLayout,
      TextView tvImportHint,
      TextView tvImportName,
      TextView tvSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.icFile = icFile;
    this.icHistory = icHistory;
    this.icSearch = icSearch;
    this.ivClearSearch = ivClearSearch;
    this.leftIcon = leftIcon;
    this.loading = loading;
    this.main = main;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.progressBarLayoutBackground = progressBarLayoutBackground;
    this.recycleView = recycleView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvImportHint = tvImportHint;
    this.tvImportName = tvImportName;
    this.tvSearch = tvSearch;
  }

  @NonNull
  public static DialogFragmentImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogFragmentImportBinding>inflateInternal(inflater, R.layout.dialog_fragment_import, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static DialogFragmentImportBinding bind(@NonNull View view) {
    return (DialogFragmentImportBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_fragment_import);
  }
}
