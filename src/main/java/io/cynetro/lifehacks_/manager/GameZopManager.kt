package io.cynetro.lifehacks_.manager

import io.cynetro.lifehacks_.api.CrumblyyService
import io.cynetro.lifehacks_.model.GameData
import io.cynetro.lifehacks_.utils.Constants
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The games list (CrumblyyService.getGameZop, which sends no header map), fetched from the server
 * host that Remote Config gave when the list is first asked for.
 */
object GameZopManager {
    private val service: CrumblyyService by lazy {
        Retrofit.Builder()
            .baseUrl(Constants.SERVER_HOST_NAME)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CrumblyyService::class.java)
    }

    fun getGames(): Observable<GameData> {
        return service.getGameZop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
