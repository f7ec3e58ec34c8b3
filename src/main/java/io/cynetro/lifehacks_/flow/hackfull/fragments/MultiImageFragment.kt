/*
 * Shows one image of a multi-image hack in its own fragment, with a one-time help overlay. The
 * image URL travels in the fragment arguments set by newInstance, and onViewCreated loads it.
 * While the fragment is started, it listens on the EventBus for tap events, which hide the help
 * image once the showcase flag has been cleared.
 */
package io.cynetro.lifehacks_.flow.hackfull.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.events.MultiCardTapIntroEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MultiImageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.multi_image_fragment, container, false)
    }

    /**
     * Delivered on the main thread because it touches views; any exception is only printed, not
     * rethrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MultiCardTapIntroEvent) {
        try {
            Logger.d(event)
            if (!Prefs.getBoolean(Constants.SHOWCASE_MULTI))
                view!!.findViewById<AppCompatImageView>(R.id.image_help).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events sent while stopped are not
        // received.
        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance(imageUrl: String): MultiImageFragment {
            val multiImageFragment = MultiImageFragment()
            val args = Bundle()
            args.putString("someInt", imageUrl)
            multiImageFragment.arguments = args
            return multiImageFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first display sets the help image and clears the flag, so later fragments skip it
        // and the next tap event hides it.
        if (Prefs.getBoolean(Constants.SHOWCASE_MULTI)) {
            this.view!!.findViewById<AppCompatImageView>(R.id.image_help).setImageResource(R.drawable.multi_card_help)
            Prefs.putBoolean(Constants.SHOWCASE_MULTI, false)
        }
        val url = arguments?.getString("someInt")!!
        Logger.d(url)

        ImageHelper.loadFullCard(this.view!!.findViewById<AppCompatImageView>(R.id.image), arguments?.getString("someInt")!!, Constants.IMG_HACK)
    }

}
