package io.cynetro.lifehacks_.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Whether the device has a network: asked directly with [isConnected], or watched with [observe],
 * which hears every change of the system's connectivity broadcast after [init].
 */
object Connectivity {
    private val state = MutableLiveData<Boolean>()

    @Suppress("DEPRECATION")
    fun init(context: Context) {
        val app = context.applicationContext
        state.value = isConnected(app)
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                state.value = isConnected(c)
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun observe(owner: LifecycleOwner, observer: Observer<Boolean>) = state.observe(owner, observer)
}
