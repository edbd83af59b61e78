/*
 * Shows swipeable pages in a full-size ViewPager with a row of small dots along the bottom edge,
 * one dot per page. addPage appends a view to the list handed to the adapter and adds its dot;
 * refresh then calls notifyDataSetChanged on that adapter. The pager reports page changes back to
 * this class. It marks the dot of the selected page by disabling it and re-enables the dot of the
 * previous page, tracked in currentPosition. initView must run before any other method, since it
 * creates the pager, list, adapter and dot row that they all use.
 */
package com.galtator.google.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.galtator.google.common_design.R;
import com.galtator.google.lib_common.adpter.PageViewAdapter;

import dimension.DimensionUtils;

import java.util.ArrayList;

public class PagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    //画廊图片容器
    public ViewPager viewPager = null;
    //装分页页面的容器
    public ArrayList<View> views = null;

    public PageViewAdapter adapter = null;
    //表示页面位置的点容器
    public LinearLayout dotsLayout = null;
    //当前位置
    public int currentPosition = 0;

    /**
     * Must run before currentPosition is updated, because it reads the old value to re-enable the
     * previous dot. Both indexes must already have dots, which addPage guarantees for every page
     * added.
     */
    private void setCurrentDot(int position) {
        dotsLayout.getChildAt(position).setEnabled(false);
        dotsLayout.getChildAt(currentPosition).setEnabled(true);
    }


    public PagerView(Context context) {
        super(context);
        initView();
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 创建一个点，添加到点的容器
     *
     * @param pIndex
     */
    public final void addDot(int pIndex) {
        // Each dot is a square 4dp wide and high, converted to pixels, with the same 4dp as left
        // and right margins. The dot's look comes from the common_point_style drawable and its
        // enabled state.
        int dimension = DimensionUtils.dp2px(getContext(), 4);
        ImageView dotImageView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dimension, dimension
        );
        layoutParams.setMargins(dimension, 0, dimension, 0);
        dotImageView.setLayoutParams(layoutParams);
        dotImageView.setBackgroundResource(R.drawable.common_point_style);
        // Only the first dot starts disabled, which matches currentPosition starting at 0.
        if (pIndex == 0) {
            dotImageView.setEnabled(false);
        }
        dotsLayout.addView(dotImageView);
    }


    public void addPage(View view) {
        views.add(view);
        // The new view's index is size - 1, so dots stay in step with pages as long as views are
        // only added through this method.
        addDot(views.size() - 1);
    }

    public final void initView() {
        viewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        viewPager.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(this);
        dotsLayout = new LinearLayout(getContext());
        dotsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams layoutParams2 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Pins the full-width dot row to the bottom, with its dots centred horizontally.
        layoutParams2.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams2.setMargins(0, 0, 0, 0);
        dotsLayout.setLayoutParams(layoutParams2);
        // The list must exist before the adapter is built over it.
        views = new ArrayList<>(3);
        adapter = new PageViewAdapter(views);
        viewPager.setAdapter(adapter);
        // The pager is added first and the dots second, so the dots are drawn on top of the pages.
        addView(this.viewPager);
        addView(dotsLayout);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updating the dots before storing the new position lets setCurrentDot see which dot to
        // re-enable.
        setCurrentDot(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
