/*
 * Keeps typed references to six views of the about-us layout and offers static factories that
 * either inflate that layout or wrap a view tree that is already inflated. The inflate factories
 * end in ViewDataBinding.inflateInternal with R.layout.activity_about_us, and the bind factories
 * end in bind. Each factory passes the default binding component unless the caller gives one. A
 * concrete subclass looks the views up and hands them to the constructor, which only stores them.
 */
package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;

public abstract class ActivityAboutUsBinding extends ViewDataBinding {
    @NonNull
    public final TextView aboutUs;

    @NonNull
    public final TextView btnGoThanks;

    @NonNull
    public final LinearLayout contentRoot;

    @NonNull
    public final TextView privacyButton;

    @NonNull
    public final TextView userButton;

    @NonNull
    public final TextView aboutVersion;

    /**
     * Takes views the subclass has already found and stores them unchanged; _localFieldCount goes
     * to the base class so it knows how many observable fields it must track.
     */
    public ActivityAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView aboutUs, TextView btnGoThanks, LinearLayout contentRoot,
            TextView privacyButton, TextView userButton, TextView aboutVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutUs = aboutUs;
        this.btnGoThanks = btnGoThanks;
        this.contentRoot = contentRoot;
        this.privacyButton = privacyButton;
        this.userButton = userButton;
        this.aboutVersion = aboutVersion;
    }

    @NonNull
    public static ActivityAboutUsBinding inflateView(@NonNull LayoutInflater _inflater) {
        // Uses the process-wide default component, so callers that never set one still get a
        // working binding.
        return inflateViewDetached(_inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAboutUsBinding inflateViewDetached(@NonNull LayoutInflater _inflater,
            @Nullable Object component) {
        // Passes a null parent and false, so the new view tree is returned detached and gets no
        // layout params from a parent.
        return ViewDataBinding.<ActivityAboutUsBinding>inflateInternal(_inflater, R.layout.activity_about_us, null, false, component);
    }

    @NonNull
    public static ActivityAboutUsBinding inflateViewWithAttach(@NonNull LayoutInflater _inflater,
            @Nullable ViewGroup _root, boolean _attachToParent) {
        // Uses the same default component as inflateView but accepts a parent; when
        // _attachToParent is true the inflated root is added to _root.
        return inflateViewWithComponent(_inflater, _root, _attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAboutUsBinding inflateViewWithComponent(@NonNull LayoutInflater _inflater,
            @Nullable ViewGroup _root, boolean _attachToParent,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityAboutUsBinding>inflateInternal(_inflater, R.layout.activity_about_us, _root, _attachToParent, component);
    }

    public static ActivityAboutUsBinding bindView(@NonNull View _root) {
        return bindViewWithComponent(_root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAboutUsBinding bindViewWithComponent(@NonNull View _root,
            @Nullable Object component) {
        // bind returns the base ViewDataBinding for the given layout id, and the cast holds
        // because that id is this class's layout.
        return (ActivityAboutUsBinding)bind(component, _root, R.layout.activity_about_us);
    }
}
