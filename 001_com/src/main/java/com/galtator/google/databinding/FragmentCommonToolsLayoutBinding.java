/*
 * Binds the fragment_common_tools_layout tree: a ConstraintLayout root holding a Toolbar, two
 * LinearLayouts, three ImageViews, a TextView and a ViewPager2. bind looks up each required child
 * in a fixed order and builds the binding only when all eight are found. inflate and
 * inflateAttached inflate the layout detached and funnel into bind, and getRoot returns the
 * ConstraintLayout.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.galtator.google.R;

public final class FragmentCommonToolsLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView butTitleIco;
    @NonNull
    public final ViewPager2 dataViewPager;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivClearKeyword;
    @NonNull
    public final LinearLayout llSearchBar;
    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final Toolbar topBar;
    @NonNull
    public final TextView tvSearchKeyword;

    /**
     * Stores views that bind has already found; it does no checking of its own, so a caller
     * passing views directly must supply the right ones.
     */
    public FragmentCommonToolsLayoutBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView butTitleIco, @NonNull ViewPager2 dataViewPager, @NonNull ImageView ivBack,
            @NonNull ImageView ivClearKeyword, @NonNull LinearLayout llSearchBar,
            @NonNull LinearLayout tabContainer, @NonNull Toolbar topBar, @NonNull TextView tvSearchKeyword) {
        this.rootLayout = rootLayout;
        this.butTitleIco = butTitleIco;
        this.dataViewPager = dataViewPager;
        this.ivBack = ivBack;
        this.ivClearKeyword = ivClearKeyword;
        this.llSearchBar = llSearchBar;
        this.tabContainer = tabContainer;
        this.topBar = topBar;
        this.tvSearchKeyword = tvSearchKeyword;
    }

    /**
     * Searches rootView's descendants for each id; a view of the wrong class at an id fails at its
     * cast, not at the null checks.
     */
    @NonNull
    public static FragmentCommonToolsLayoutBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.but_title_ico;
        // Each lookup is nested inside the previous one's null check, so the first missing view
        // stops the chain while id still holds that view's resource id.
        ImageView butTitleIco = (ImageView)ViewBindings.findChildViewById(rootView, R.id.but_title_ico);
        if(butTitleIco != null) {
            id = R.id.data_view_pager;
            ViewPager2 dataViewPager = (ViewPager2)ViewBindings.findChildViewById(rootView, R.id.data_view_pager);
            if(dataViewPager != null) {
                id = R.id.iv_back;
                ImageView ivBack = (ImageView)ViewBindings.findChildViewById(rootView, R.id.iv_back);
                if(ivBack != null) {
                    id = R.id.iv_clear_keyword;
                    ImageView ivClearKeyword = (ImageView)ViewBindings.findChildViewById(rootView, R.id.iv_clear_keyword);
                    if(ivClearKeyword != null) {
                        id = R.id.ll_search_bar;
                        LinearLayout llSearchBar = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.ll_search_bar);
                        if(llSearchBar != null) {
                            id = R.id.tab_container;
                            LinearLayout tabContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.tab_container);
                            if(tabContainer != null) {
                                id = R.id.top_bar;
                                Toolbar topBar = (Toolbar)ViewBindings.findChildViewById(rootView, R.id.top_bar);
                                if(topBar != null) {
                                    id = R.id.tv_search_keyword;
                                    TextView tvSearchKeyword = (TextView)ViewBindings.findChildViewById(rootView, R.id.tv_search_keyword);
                                    if(tvSearchKeyword != null) {
                                        // Reached only when all eight lookups succeed; casting the
                                        // root to ConstraintLayout throws ClassCastException if
                                        // the layout root is any other type.
                                        return new FragmentCommonToolsLayoutBinding(((ConstraintLayout)rootView), butTitleIco, dataViewPager, ivBack, ivClearKeyword, llSearchBar, tabContainer, topBar, tvSearchKeyword);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if iv_back is missing, id was set to R.id.iv_back just before that lookup, so
        // getResourceName gives a name ending in id/iv_back and the message says which view is
        // absent.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FragmentCommonToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return FragmentCommonToolsLayoutBinding.inflateAttached(inflater, null, false);
    }

    @NonNull
    public static FragmentCommonToolsLayoutBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind runs on the detached root; a true attachToParent then
        // adds it, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_common_tools_layout, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return FragmentCommonToolsLayoutBinding.bind(root);
    }

    @NonNull
    @Override  // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
