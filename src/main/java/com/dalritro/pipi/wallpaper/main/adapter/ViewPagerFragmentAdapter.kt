/*
 * A ViewPager2 adapter that serves fragments from an internal list in insertion order. Both
 * convenience constructors pick the matching FragmentManager and Lifecycle and delegate to the
 * main constructor. addFragment and setFragments return the adapter so calls can be chained.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * <pre>
 *     desc   : FragmentStateAdapter base adapter
 * </pre>
 */
class ViewPagerFragmentAdapter : FragmentStateAdapter {

    private val fragments = mutableListOf<Fragment>()

    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)
    constructor(fragmentActivity: FragmentActivity) : this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle)

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : super(fragmentManager, lifecycle)

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance rather than building a new one; a position past the end of
        // the list throws IndexOutOfBoundsException.
        return fragments[position];
    }

    override fun getItemCount(): Int {
        return fragments.size;
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        fragments.add(fragment)
        return this
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(_fragments: List<Fragment>): ViewPagerFragmentAdapter {
        // Clears and then copies, so later changes to the caller's list do not reach the adapter;
        // no change notification is sent here.
        fragments.clear();
        fragments.addAll(_fragments)
        return this
    }

}
