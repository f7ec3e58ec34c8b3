/*
 * Builds the discover tab once its view exists. A search bar opens SearchActivity, and a
 * three-page pager of Featured, Buzz and Trending child fragments is tied to a tab strip. A
 * horizontal stories strip is set up only inside the success callback of the featured content
 * request, so it stays empty if that request fails, and the failure is only printed.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.parent.fragments.discover.activities.SearchActivity
import io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.buzz.BuzzFragment
import io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured.FeaturedFragment
import io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.trending.TrendingFragment
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Stories

/**
 * The discover tab: the way into search, the stories strip (one story per featured row) and the
 * Featured / Buzz / Trending pages.
 */
class DiscoverFragment : Fragment() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_discover, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar_top).title = getString(R.string.tab_3)
        view.findViewById<View>(R.id.searchBar).setOnClickListener {
            startActivity(Intent(context, SearchActivity::class.java))
        }

        val pages = FragmentPagerItems.with(context)
                .add(R.string.featured, FeaturedFragment::class.java)
                .add(R.string.buzz, BuzzFragment::class.java)
                .add(R.string.trending, TrendingFragment::class.java)
                .create()
        val pager = view.findViewById<ViewPager>(R.id.discoverPager)
        pager.adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
        // With a limit of 2 and three pages, every page stays created whichever one is showing;
        // from Featured, both Buzz and Trending are kept.
        pager.offscreenPageLimit = 2
        // The strip is linked after the adapter is set, since its tabs are built from the
        // adapter's page titles.
        view.findViewById<SmartTabLayout>(R.id.discoverTabs).setViewPager(pager)

        ApiManager.getFeaturedContent().subscribe({ featured ->
            val stories = this.view?.findViewById<RecyclerView>(R.id.storiesRecycler) ?: return@subscribe
            stories.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            stories.adapter = StoriesRecyclerAdapter(featured.details.map { Stories(it.featureImage, it.title) }) {}
        }, { it.printStackTrace() })
    }
}
