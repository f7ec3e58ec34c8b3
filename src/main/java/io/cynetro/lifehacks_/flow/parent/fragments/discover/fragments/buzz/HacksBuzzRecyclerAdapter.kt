package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.buzz

import android.content.Context

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured.FeaturedHacksRecyclerAdapter
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.utils.Constants

/**
 * The buzz grid; a tap opens the full view on the buzz list cached under LOAD_BUZZ.
 */
class HacksBuzzRecyclerAdapter(hackList: List<HackModel>, loadTrending: Boolean, key: String, context: Context,
                               onClick: (HackModel) -> Unit) :
        FeaturedHacksRecyclerAdapter(hackList, Constants.BUZZ, R.layout.item_hack_small, onClick)
