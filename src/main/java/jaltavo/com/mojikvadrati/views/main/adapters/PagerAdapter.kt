package jaltavo.com.mojikvadrati.views.main.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page per fragment, in the list's order. Only the shown page is resumed, so a tab's onResume
 * runs each time it is selected.
 */
class PagerAdapter(fragmentManager: FragmentManager, private val fragments: MutableList<Fragment>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
