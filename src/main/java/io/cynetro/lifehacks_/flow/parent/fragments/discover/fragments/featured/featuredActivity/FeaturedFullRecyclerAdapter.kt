package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured.featuredActivity

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured.FeaturedHacksRecyclerAdapter
import io.cynetro.lifehacks_.model.HackModel

/**
 * The whole of one featured row, as a grid of cells; a tap opens the row's list at that hack.
 */
class FeaturedFullRecyclerAdapter(hackList: List<HackModel>, key: String, onClick: (HackModel) -> Unit) :
        FeaturedHacksRecyclerAdapter(hackList, key, R.layout.item_hack_small, onClick)
