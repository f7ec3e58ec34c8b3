/*
 * Shows one stored featured hack list as a two-column grid. onCreate sets the layout, the status
 * bar colour and the toolbar title from the "Featured_title" extra, then uses the LOAD_KEY extra
 * to choose a presenter load call. The presenter reads the list and calls back showFeaturedList,
 * which builds the adapter and sets up the RecyclerView. If LOAD_KEY is missing or unknown, no
 * branch matches and the grid stays empty.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured.featuredActivity

import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpActivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.widgets.SpacingItemDecoration

import kotlinx.android.synthetic.main.activity_featured_hack_full.*

class FeaturedHackFullActivity :
    BaseMvpActivity<FeaturedActivityContract.View, FeaturedActivityPresenter>(),
    FeaturedActivityContract.View {

    lateinit var mAdapter: FeaturedFullRecyclerAdapter

    override var mPresenter = FeaturedActivityPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_hack_full)
        // The status bar colour is set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(context, R.color.statusBarColor)
        }
        overridePendingTransition(R.animator.enter, R.animator.exit)
        val title = intent.getStringExtra("Featured_title")
        // The intent must carry "Featured_title". A missing extra gives null, and capitalize would
        // then throw.
        ToolbarHelper.setToolbar(this, title.capitalize())

        when (intent.getStringExtra(Constants.LOAD_KEY)) {
            Constants.FIRST_LIST -> mPresenter.loadFirstList()
            Constants.SECOND_LIST -> mPresenter.loadSecondList()
            Constants.THIRD_LIST -> mPresenter.loadThirdList()
            Constants.FOURTH_LIST -> mPresenter.loadFourthList()
        }
    }

     override fun showFeaturedList(hackList: MutableList<HackModel>, listName: String) {
        mAdapter = FeaturedFullRecyclerAdapter(hackList, listName) {
        }

         val mLayoutManager = GridLayoutManager(this, 2)
        val spacing = resources.getDimensionPixelSize(R.dimen.five_dp)
        // The decoration takes the same span count, 2, as the grid layout manager below.
        featured_full_recycler.addItemDecoration(SpacingItemDecoration(2, spacing, true))
        featured_full_recycler.layoutManager = mLayoutManager
        featured_full_recycler.isNestedScrollingEnabled = true
        featured_full_recycler.adapter = mAdapter


    }
}
