/*
 * A PagerAdapter over a fixed list of ready-made views. Each page object is the View itself, so
 * isViewFromObject compares by identity.
 */
package com.galtator.google.lib_common.adpter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class PageViewAdapter(private val mViewList: ArrayList<View>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // A position past the end of the list is skipped instead of throwing.
        if (position < mViewList.size) {
            container.removeView(mViewList[position])
        }
    }

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(mViewList[position], 0)
        return mViewList[position]
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
