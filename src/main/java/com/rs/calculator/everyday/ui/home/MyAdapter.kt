/*
 * Backs a view pager with a fixed list of fragments: the page position indexes the list directly,
 * and the page count is the list's size.
 */
package com.rs.calculator.everyday.ui.home

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyAdapter(var mContext: Context, fm: FragmentManager, var fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
