/*
 * Shows the categories in a two-column grid and routes a tap to the matching screen. onViewCreated
 * sets up the toolbar, enables the options menu and asks the presenter to load categories. The
 * presenter later calls setUpCategories, which builds the adapter and attaches it. Without a
 * connection a tap only shows a toast. With one, "Game Zone" opens the game, and any other
 * category is written to Hawk under CATEGORY_DETAILS before HackFullActivity opens.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.categories

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.thefinestartist.Base

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.datamanager.database.AppDataBase
import io.cynetro.lifehacks_.flow.game.activity.GamePlayActivity
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.flow.notifications.NotificationsActivity
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.SettingHackModelForWittyfeed
import io.cynetro.lifehacks_.utils.ToolbarHelper

class CategoriesFragment : BaseMvpFragment<CategoriesFragmentContract.View, CategoriesFragmentPresenter>(),
        CategoriesFragmentContract.View {

    override var mPresenter: CategoriesFragmentPresenter = CategoriesFragmentPresenter()
    private var mAdapter: CategoriesAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ToolbarHelper.setUpToolbar(view, activity!! as AppCompatActivity, "Categories")
        setHasOptionsMenu(true)
        // When categories are cached, the presenter calls setUpCategories synchronously from here,
        // and that method reads view!!. This works because the fragment's view is already set once
        // onCreateView has returned.
        mPresenter.loadCategories()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater!!.inflate(R.menu.menu_main, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        if (id == R.id.hack_day) {

            val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar_top)
            // Switches the icon of the first toolbar menu item to its active state before the
            // hack-of-the-day screen opens.
            toolbar.menu.getItem(0).setIcon(R.drawable.calendar_icactive)

            val intent = Intent(Base.getContext(), HackFullActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The extras pass hack id 0 together with the load key HACK_DAY to HackFullActivity.
            intent.putExtra(Constants.CLICKED_HACK_ID, 0)
            intent.putExtra(Constants.LOAD_KEY, Constants.HACK_DAY)
            startActivity(intent)
            return true

        } else if (id == R.id.notification) {

            // The notifications screen opens only if the local database holds at least one
            // notification; with none, a toast appears instead. This branch still falls through to
            // return false.
            if (AppDataBase.getAppDatabase().hackDao().loadAllNotifications().isNotEmpty()) {
                startActivity(Intent(Base.getContext(), NotificationsActivity::class.java))
            } else {
                CustomToast.getInstance().setCustomToast("No new notifications")
            }

        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Overwrites the CATEGORY_DETAILS entry written in setUpCategories with null on every
        // resume, including the first.
        Hawk.put(Constants.CATEGORY_DETAILS, null)
    }

    override fun setUpCategories(categoryList: List<Category>) {
        mAdapter = CategoriesAdapter(categoryList) {
            if (Constants.checkInternetConnection()) {
                // The comparison is exact, so only a category named exactly "Game Zone" opens the
                // game instead of a hack list.
                if ((it.category as java.lang.String).contentEquals("Game Zone")) {
                    val intent = Intent(Base.getContext(), GamePlayActivity::class.java)
                    startActivity(intent)


                } else {

                    Prefs.putBoolean(Constants.GET_PROFILE_CONTEXT, false)
                    Logger.d("${it.categoryId} ${it.category}")

                    Hawk.put(Constants.CATEGORY_DETAILS, it)
                    val intent = Intent(Base.getContext(), HackFullActivity::class.java)
                    intent.putExtra("cid", it.categoryId)
                    val categoryPosition = SettingHackModelForWittyfeed.getCategory(it.category)
                    if (categoryPosition != 0)
                        // getCategory maps the category name to a position. A result of 0 leaves
                        // CARD_ID off the intent entirely.
                        intent.putExtra(Constants.CARD_ID, categoryPosition)
                    intent.putExtra(Constants.LOAD_MORE, true)
                    intent.putExtra(Constants.LOAD_KEY, Constants.LOAD_HACKS_CATEGORY)
                    startActivity(intent)
                }
            } else {
                CustomToast.getInstance().setCustomToast("No internet detected")
            }
        }


        // Each call to setUpCategories attaches a new adapter built from the latest list.
        view!!.findViewById<RecyclerView>(R.id.categoriesList).isNestedScrollingEnabled = true
        view!!.findViewById<RecyclerView>(R.id.categoriesList).layoutManager = GridLayoutManager(context, 2)
        view!!.findViewById<RecyclerView>(R.id.categoriesList).adapter = mAdapter

    }

}
