/*
 * A ViewPager2 adapter that pages through a fragment list supplied after construction.
 * createFragment falls back to a blank Fragment when the list is unset or the position is out of
 * range, and getItemCount reports zero until setFragmentList is called. A cache size must be set
 * before the adapter is attached, because it is applied only in onAttachedToRecyclerView.
 */
package com.galtator.google.lib_common.adpter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

class CommonViewPager2Adapter : FragmentStateAdapter {
    private var fragmentList: List<Fragment>? = null
    private var itemViewCacheSize: Int = 0

    constructor(fragment: Fragment) : super(fragment)
    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)
    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(
        fragmentManager,
        lifecycle
    )


    fun setFragmentList(fragmentList: List<Fragment>) {
        this.fragmentList = fragmentList
    }
    fun setItemViewCacheSize(itemViewCacheSize: Int) {
        this.itemViewCacheSize = itemViewCacheSize
    }
    //根据位置返回列表中的Fragment，没有时返回一个新的Fragment
    override fun createFragment(position: Int): Fragment = fragmentList?.getOrNull(position) ?: Fragment()
    //获取Item的个数
    override fun getItemCount(): Int = fragmentList?.size ?:0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Zero or a negative value leaves the RecyclerView's default cache size in place.
        if (itemViewCacheSize>0){
            recyclerView.setItemViewCacheSize(itemViewCacheSize)
        }
    }
}
