/*
 * Serves a fixed list of fragments to a ViewPager. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes
 * only the page being shown, so BaseVmFragment's lazyLoadData waits until a page is displayed.
 */
package com.welvovel.base.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的 Fragment 适配器，titles 为空时页面无标题
 */
class CommonTabAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: Array<out CharSequence>?
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * If titles is shorter than fragments, the remaining pages get null titles.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
