/*
 * Fragment that shows the user's own hacks in a three-column grid. Once its view exists it asks
 * the presenter to load them, and the presenter calls back showMyHacks with the resulting list.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.Myhacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_my_hacks.*

class MyHacksFragment : BaseMvpFragment<MyHacksFragmentContract.View, MyHacksFragmentPresenter>(), MyHacksFragmentContract.View {

    override var mPresenter = MyHacksFragmentPresenter()
    private lateinit var mAdapter: MyHacksRecyclerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_hacks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only after the view exists, because showMyHacks touches the synthetic
        // view references.
        mPresenter.loadMyHacksFromServer()
    }

    override fun showMyHacks(myHacks: List<HackModel>) {
        // The no_result view is hidden only for a non-empty list; for an empty one its visibility
        // is left unchanged.
        if (myHacks.isNotEmpty()) no_result.visibility = View.GONE
        // Every call builds a new adapter and layout manager, replacing the previous ones; the
        // item callback is empty.
        mAdapter = MyHacksRecyclerAdapter(myHacks, false, "loadSmall") { }
        val layoutManager = GridLayoutManager(context, 3)

        myHacksRecycler.layoutManager = layoutManager
        myHacksRecycler.isNestedScrollingEnabled = true
        myHacksRecycler.adapter = mAdapter
    }
}
