/*
 * Serves a caller-supplied fragment list to a ViewPager, and only the visible page is resumed. The
 * list is shared, not copied, and addFragment appends to it, so the adapter must be notified after
 * an add.
 */
package com.landenor.shashashot

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(
    manager: FragmentManager,
    private val fragmentList: ArrayList<Fragment>)
    : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }
}
