/*
 * Runs a search screen with two modes, picked from the launching intent. One mode loads results
 * for a tag straight away. The other shows trending tags and wires a floating search box.
 * Keystrokes pass through a shared Handler, which waits before asking the presenter for
 * suggestions. The presenter answers through displayTrendingTags, showSuggestions and
 * showFullDataFromSearch, and these swap which of the trending, results, no-result and ad views
 * are visible. The showHistory flag is shared by the focus, clear, home and suggestion paths, and
 * it decides whether focusing the box lists saved searches.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.activities

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.arlib.floatingsearchview.FloatingSearchView
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.thefinestartist.Base

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.model.SingleChip
import io.cynetro.lifehacks_.mvp.BaseMvpActivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.SearchSuggestions
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.widgets.SpacingItemDecoration

import kotlinx.android.synthetic.main.activity_search.*

import android.content.Intent

class SearchActivity : BaseMvpActivity<SearchActivityContract.View, SearchActivityPresenter>(), SearchActivityContract.View {

    private lateinit var secondAdapter: SearchHacksRecyclerAdapter

    /**
     * True while the suggestion list shows saved searches rather than presenter suggestions.
     * showSuggestions sets it to false, and both the clear action and the home-button reset set it
     * back to true.
     */
    var showHistory: Boolean = true
    /**
     * Milliseconds to wait after the last qualifying keystroke before suggestions are requested.
     */
    var delay: Long = 500

    /**
     * A single handler is shared by every query change so that a pending suggestion request can be
     * cancelled. The no-argument constructor binds it to the looper of the thread creating the
     * activity.
     */
    var handler: Handler = Handler()

    override var mPresenter: SearchActivityPresenter = SearchActivityPresenter()
    private var mAdView: AdView? = null

    private fun setUpSearch() {
        // Debounces typing. Every change cancels the pending request, and only queries of three or
        // more characters schedule a new one. For example, typing "soap" quickly clears
        // suggestions for "s" and "so" and schedules one for "soa". That is then cancelled by
        // "soap", so only "soap" reaches the presenter, 500 ms after the last key.
        mSearchView.setOnQueryChangeListener { oldQuery, newQuery ->
            if (newQuery.length < 3) {
                // Dropping all pending posts keeps a request queued for a longer query from
                // arriving after the user shortened it.
                handler.removeCallbacksAndMessages(null)
                mSearchView.clearSuggestions()
            } else {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed({
                    mPresenter.loadSuggestions(newQuery)
                }, delay)
            }
        }
        // Resets to history mode. Focus is cleared and then requested again so that onFocus below
        // runs with showHistory true and lists saved searches.
        mSearchView.setOnClearSearchActionListener {
            showHistory = true
            mSearchView.clearQuery()
            mSearchView.setSearchHint("Search...")
            mSearchView.clearSearchFocus()
            mSearchView.setSearchFocused(true)

        }

        mSearchView.setOnFocusChangeListener(object : FloatingSearchView.OnFocusChangeListener {
            override fun onFocus() {
                if (showHistory) {
                    val history = ArrayList<SearchSuggestions>()
                    // Saved searches are read from Hawk under SEARCH_HISTORY. When nothing is
                    // stored, or the list is empty, no suggestions are shown and this block
                    // installs no listeners.
                    val prevSearch = Hawk.get<MutableList<String>>(Constants.SEARCH_HISTORY)
                    if (prevSearch != null && prevSearch.isNotEmpty()) {
                        for (str in prevSearch) {
                            history.add(SearchSuggestions(str))
                        }
                        mSearchView.swapSuggestions(history)
                        // The search listener is replaced on each such focus, and showSuggestions
                        // replaces it too, so whichever was set last handles clicks and submits.
                        // Both versions run a full search.
                        mSearchView.setOnSearchListener(object : FloatingSearchView.OnSearchListener {
                            override fun onSuggestionClicked(searchSuggestion: SearchSuggestion?) {
                                // Both paths that fill this list use SearchSuggestions, which the
                                // cast depends on.
                                val searchSuggestions = searchSuggestion as SearchSuggestions
                                mPresenter.loadFullDataFromSearch(searchSuggestions.suggestion)
                                mSearchView.clearSuggestions()
                                mSearchView.clearSearchFocus()
                                mSearchView.setSearchHint(searchSuggestions.suggestion)

                            }

                            override fun onSearchAction(currentQuery: String?) {
                                mPresenter.loadFullDataFromSearch(currentQuery!!)
                            }

                        })

                        // Only history rows get the history icon. The callback checks showHistory
                        // at bind time, so it does nothing once presenter suggestions have
                        // switched the flag off.
                        mSearchView.setOnBindSuggestionCallback { _, view, textView, item, _ ->
                            run {
                                if (showHistory)
                                    view.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_history_black_24dp, null))

                            }
                        }
                    }
                }
            }

            override fun onFocusCleared() {
                Logger.d("onFocusCleared")
            }

        })
        // With neither results nor the no-result view showing, the button leaves the screen.
        // Otherwise it returns to the trending view in history mode and shows the ad again.
        mSearchView.setOnHomeActionClickListener {
            if (searchLayout.visibility == View.GONE && no_result.visibility == View.GONE) {
                onBackPressed()
                finish()
            } else {
                no_result.visibility = View.GONE
                showHistory = true
                mSearchView.clearSuggestions()
                mSearchView.clearSearchFocus()
                mSearchView.clearQuery()
                mSearchView.setSearchHint("Search...")
                trendingLayout.visibility = View.VISIBLE
                searchLayout.visibility = View.GONE
                mAdView!!.visibility = View.VISIBLE

            }
        }


    }

    /**
     * Presenter callback. Each chip runs a full search on its name, and the flexbox manager wraps
     * chips into rows aligned to the start.
     */
    override fun displayTrendingTags(chipList: List<SingleChip>) {

        val mAdapter = TagChipAdapter(chipList) {
            mPresenter.loadFullDataFromSearch(it.name)
        }
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.alignItems = AlignItems.BASELINE
        layoutManager.justifyContent = JustifyContent.FLEX_START
        trendingTags.layoutManager = layoutManager
        trendingTags.adapter = mAdapter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(context, R.color.statusBarColor)
        }

        overridePendingTransition(R.animator.enter, R.animator.exit)

        // Both extras may be absent. A non-null LOAD_KEY selects tag mode, and LOAD_SEARCH then
        // carries the tag.
        val loadKey: String? = intent.getStringExtra(Constants.LOAD_KEY)
        val tag: String? = intent.getStringExtra(Constants.LOAD_SEARCH)

        // Tag mode hides the search box and the trending header and shows the progress bar until
        // results arrive. setUpSearch runs only in the other branch, so no search listeners exist
        // in tag mode.
        if (loadKey != null) {
            toolbar_top.visibility = View.VISIBLE
            // The toolbar shows the tag with a leading '#', for example "kitchen" becomes
            // "#kitchen".
            ToolbarHelper.setToolbar(this, "#$tag")
            trending.visibility = View.GONE
            mSearchView.visibility = View.GONE
            val onClickData = intent.getStringExtra(Constants.LOAD_SEARCH)
            mPresenter.loadFullDataFromSearch(onClickData)
            progressBar.visibility = View.VISIBLE
        } else {
            toolbar_top.visibility = View.VISIBLE
            ToolbarHelper.setToolbar(this, "Crumblyy")
            trending.typeface = TypefaceUtil.boldFont
            mPresenter.loadTrendingTags()
            setUpSearch()
        }
        toolbar_top.setNavigationOnClickListener {
            onBackPressed()
            overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left)
        }

        // The banner loads in both modes. The later non-null assertions on mAdView rely on this
        // assignment.
        mAdView = findViewById(R.id.banner_adView) as AdView
        mAdView!!.loadAd(AdRequest.Builder().build())


    }


    /**
     * Every back press plays the reverse of the entry animation pair.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left)
    }

    /**
     * Presenter callback with results for a query. An empty list shows the no-result view and the
     * ad. A non-empty list fills a two-column grid and hides the ad. Both branches put the query
     * back into the search box.
     */
    override fun showFullDataFromSearch(searchData: List<HackModel>, query: String) {

        if (searchData.isEmpty()) {
            progressBar.visibility = View.GONE
            no_result.visibility = View.VISIBLE
            trendingLayout.visibility = View.GONE
            searchLayout.visibility = View.GONE
            mSearchView.clearSearchFocus()
            mSearchView.clearSuggestions()
            mSearchView.clearSearchFocus()
            mSearchView.setSearchText(query)
            mAdView!!.visibility = View.VISIBLE
        } else {
            mAdView!!.visibility = View.GONE
            progressBar.visibility = View.GONE
            trendingLayout.visibility = View.GONE
            no_result.visibility = View.GONE
            searchLayout.visibility = View.VISIBLE
            mSearchView.clearSearchFocus()
            title1.text = "Hacks found"
            title1.typeface = TypefaceUtil.boldFont
            // A new adapter is built for each result set, and its item click handler does nothing.
            secondAdapter = SearchHacksRecyclerAdapter(searchData) {}
            val layoutManager = GridLayoutManager(this, 2)
            hacksRecycler.layoutManager = layoutManager
            val items = resources.getDimensionPixelSize(R.dimen.five_dp)
            val itemDecoration = SpacingItemDecoration(2, items, true)
            // The decoration is added only once. Without this check, each search would stack
            // another spacing decoration and the gaps would widen.
            if (hacksRecycler.itemDecorationCount == 0)
                hacksRecycler.addItemDecoration(itemDecoration)
            hacksRecycler.isNestedScrollingEnabled = true
            hacksRecycler.adapter = secondAdapter
            // Opens HackFullActivity with hack id 0 and LOAD_KEY set to LOAD_SEARCH. It starts
            // from the Base context rather than this activity, which is why FLAG_ACTIVITY_NEW_TASK
            // is required.
            more1.setOnClickListener {
                val intent = Intent(Base.getContext(), HackFullActivity::class.java)
                intent.putExtra(Constants.CLICKED_HACK_ID, 0)
                intent.putExtra(Constants.LOAD_KEY, Constants.LOAD_SEARCH)

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                Base.getContext().startActivity(intent)
            }

            mSearchView.clearSuggestions()
            mSearchView.clearSearchFocus()
            mSearchView.setSearchText(query)
        }

    }

    /**
     * Presenter callback for a typed query. It leaves history mode so the bind callback stops
     * setting history icons. It then installs a listener that runs a full search on submit or
     * click and shows the clicked suggestion as the hint.
     */
    override fun showSuggestions(suggestions: List<SearchSuggestions>) {
        showHistory = false
        mSearchView.swapSuggestions(suggestions)
        mSearchView.setOnSearchListener(object : FloatingSearchView.OnSearchListener {
            override fun onSearchAction(currentQuery: String?) {
                mPresenter.loadFullDataFromSearch(currentQuery!!)
            }

            override fun onSuggestionClicked(searchSuggestion: SearchSuggestion?) {
                val searchSuggestions = searchSuggestion as SearchSuggestions
                mPresenter.loadFullDataFromSearch(searchSuggestions.suggestion)
                mSearchView.clearSuggestions()
                mSearchView.clearSearchFocus()
                mSearchView.setSearchHint(searchSuggestions.suggestion)

            }
        })
    }
}
