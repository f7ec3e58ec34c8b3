/*
 * Fetches the game list on an IO thread, then on the main thread stores it in Constants.gameList
 * and persists it with Hawk. Nothing is returned, so callers read one of those places afterwards.
 */
package io.cynetro.lifehacks_.utils

import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import io.cynetro.lifehacks_.manager.GameZopManager
import io.cynetro.lifehacks_.model.GameData
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class LoadGame {

    fun loadGame() {
        try {
            GameZopManager.getGames()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())!!
                .onError { it.printStackTrace() }
                .subscribe({ data: GameData ->
                    Constants.gameList =
                        data.games.toMutableList()
                    Logger.d("index : ${Constants.gameList.size}")
                    // A second toMutableList, so the saved list is a separate copy from the one in
                    // Constants.
                    Hawk.put(Constants.SAVED_GAME_LIST, data.games.toMutableList())
                }, { error: Throwable ->
                    error.printStackTrace()
                })

        } catch (e:Exception) {
            // Only errors thrown while the chain is built reach here. Request errors go to the
            // error lambda above.
            e.printStackTrace()
        }

    }

}
