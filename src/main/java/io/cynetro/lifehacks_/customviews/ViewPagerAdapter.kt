/*
 * Feeds a ViewPager from two parallel lists filled together by addFragment, so index i gives both
 * a page's fragment and its title. It also records each fragment the pager actually instantiates,
 * so getFragment can look it up by position later.
 */
package io.cynetro.lifehacks_.customviews

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.lang.ref.WeakReference
import java.util.ArrayList

internal class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
    /**
     * Weak references let a page's fragment be garbage-collected. getFragment then returns null,
     * as it does for a position never instantiated.
     */
    private val instantiatedFragments: SparseArray<WeakReference<Fragment>>
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    private val mFragmentTitleList: MutableList<String> = ArrayList()
    internal fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    internal fun getFragment(position: Int): Fragment? {
        val wr = instantiatedFragments[position]
        return wr?.get()
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base class may reuse a fragment the FragmentManager already holds instead of calling
        // getItem, so the stored reference is the instance actually attached.
        val fragment = super.instantiateItem(container, position) as Fragment
        instantiatedFragments.put(position, WeakReference(fragment))
        return fragment
    }

    init {
        instantiatedFragments = SparseArray()
    }
}
