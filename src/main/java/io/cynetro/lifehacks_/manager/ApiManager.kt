/*
 * Wraps a Retrofit-generated service in a singleton so the rest of the app gets ready-to-subscribe
 * RxJava 1 Observables for each server endpoint. On first access the object builds an OkHttp
 * client with one-minute timeouts and a pass-through network interceptor. It then creates Retrofit
 * with Gson conversion and the RxJava call adapter, and stores the generated service. Each public
 * method forwards its arguments to one service call, most of them adding the shared
 * ApiSettings.headerValues headers, then runs the network work on the IO scheduler and delivers
 * results on the Android main thread. The returned Observables are cold, so no request is sent
 * until a caller subscribes.
 */
package io.cynetro.lifehacks_.manager

import io.cynetro.lifehacks_.api.ApiSettings
import io.cynetro.lifehacks_.api.CrumblyyService
import io.cynetro.lifehacks_.model.BannerData
import io.cynetro.lifehacks_.model.BookmarksData
import io.cynetro.lifehacks_.model.Chip
import io.cynetro.lifehacks_.model.Data
import io.cynetro.lifehacks_.model.Featured
import io.cynetro.lifehacks_.model.FullSearch
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.model.HackPojo
import io.cynetro.lifehacks_.model.Interests
import io.cynetro.lifehacks_.model.NormalResponse
import io.cynetro.lifehacks_.model.RawBookMark
import io.cynetro.lifehacks_.model.RawUpvote
import io.cynetro.lifehacks_.model.RefreshedFcmToken
import io.cynetro.lifehacks_.model.Reports
import io.cynetro.lifehacks_.model.SampleResponse
import io.cynetro.lifehacks_.model.SubmitHackData
import io.cynetro.lifehacks_.model.Suggestions
import io.cynetro.lifehacks_.model.TagCloud
import io.cynetro.lifehacks_.model.Url
import io.cynetro.lifehacks_.model.UserModel
import io.cynetro.lifehacks_.utils.Constants

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.HeaderMap

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * Suppresses the could-be-private and unused inspections for every member of this singleton.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
object ApiManager {

    private val SERVER = "http://api.sample-service.example/v2/"

    /**
     * Set once by initServices and read by every public method, so they all rely on the init block
     * having finished, which the object initializer guarantees before any member is reachable.
     */
    private lateinit var crumblyyService: CrumblyyService

    /**
     * Retrofit must be built first because initServices needs the finished instance to generate
     * the service implementation.
     */
    init {
        val retrofit = initRetrofit()
        initServices(retrofit)
    }

    /**
     * lateinit has no initializer, so although this property is declared after the init block,
     * reaching this line during declaration-order initialization does not overwrite the value
     * assigned inside initRetrofit.
     */
    private lateinit var client: OkHttpClient.Builder
    private fun initRetrofit(): Retrofit {
        val interceptor = HttpLoggingInterceptor()

        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

        try {
            // Connect, write and read each time out after one minute; a timeout surfaces as an
            // onError on whichever Observable made the call.
            client = OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)

            try {
                // Network interceptors run once per real network request, redirects included. This
                // one copies the request through newBuilder().build() with no changes and
                // proceeds, so requests go out exactly as Retrofit built them.
                client.networkInterceptors()
                        .add(Interceptor { chain ->
                            val original = chain.request()

                            val request = original.newBuilder()
                                    .build()

                            chain.proceed(request)
                        })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Service paths resolve against Constants.SERVER_HOST_NAME. RxJavaCallAdapterFactory lets
        // service methods return rx.Observable, and GsonConverterFactory maps JSON bodies to and
        // from the model classes. client.build() takes the builder's settings as they stand at
        // this point.
        return Retrofit.Builder()
                .baseUrl(Constants.SERVER_HOST_NAME)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build()
    }

    private fun initServices(retrofit: Retrofit) {
        // retrofit.create returns a dynamic proxy implementing CrumblyyService, turning each
        // interface method into an HTTP call described by its annotations.
        crumblyyService = retrofit.create(CrumblyyService::class.java)
    }

    /**
     * Every wrapper follows this pattern. subscribeOn(Schedulers.io()) runs the blocking HTTP call
     * on the IO pool when someone subscribes. observeOn(mainThread) moves onNext, onError and
     * onCompleted to the Android main thread, so subscribers may touch views. Unsubscribing
     * cancels the underlying call.
     */
    fun addOrRemoveBookmark(rawBookMark: RawBookMark, gid: String): Observable<NormalResponse> {
        return crumblyyService.addRemoveBookmark(ApiSettings.headerValues, rawBookMark, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The RxKotlin onError extension attaches a side-effect callback that logs a Timber debug line
     * when the request fails. It sits before observeOn, so it runs on the IO thread, and the error
     * still reaches the subscriber afterwards.
     */
    fun addOrRemoveUpvote(rawUpvote: RawUpvote, actionValue: String, gid: String): Observable<NormalResponse> {
        return crumblyyService.addRemoveUpvote(ApiSettings.headerValues, rawUpvote, actionValue, gid)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("addOrRemoveUpvote@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAllUserContributedHack(gid: String): Observable<HackPojo> {
        return crumblyyService.getAllUserContributedHack(ApiSettings.headerValues, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getBanners(@HeaderMap headers: MutableMap<String, String>): Observable<BannerData> {
        return crumblyyService.getBanners(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getFeaturedContent(): Observable<Featured> {
        // Sends the current epoch time in milliseconds with each call, so two requests made 250 ms
        // apart carry values such as 1000 and 1250.
        return crumblyyService.getFeaturedContent(ApiSettings.headerValues, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getFeaturedContent@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getHackOfDay(): Observable<List<HackModel>> {
        return crumblyyService.getHackOfDay(ApiSettings.headerValues)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getHackOfDay@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getHackOfDynamicLink(hid: String): Observable<List<HackModel>> {
        return crumblyyService.getHackOfDynamicLink(ApiSettings.headerValues, hid)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getHackOfDynamicLink@ErrorHandler")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * limit is forwarded unchanged with no range check, so zero or negative values reach the
     * server as given.
     */
    fun getHacks(@HeaderMap headers: MutableMap<String, String>, limit: Int): Observable<HackPojo> {
        return crumblyyService.getHacks(headers, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * offset is forwarded unchanged, so the caller tracks paging position between calls.
     */
    fun getHacksByCategory(@HeaderMap headers: MutableMap<String, String>, cid: String, offset: Int): Observable<HackPojo> {
        return crumblyyService.getHacksByCategory(headers, cid, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getHacksForSlowNetwork(@HeaderMap headers: MutableMap<String, String>, limit: Int): Observable<HackPojo> {
        return crumblyyService.getHacksForSlowNetwork(headers, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getImageUrlToUpload(images: String): Observable<Url> {
        return crumblyyService.getImageUrlToUpload(ApiSettings.headerValues, images)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getImageUrlToUpload@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getReports(): Observable<List<Reports>> {
        return crumblyyService.getReports(ApiSettings.headerValues)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getReports@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getSearchContent(term: String): Observable<FullSearch> {
        // The term is trimmed before sending, so "  soap " and "soap" produce the same request;
        // getSuggestions below sends its term untrimmed.
        return crumblyyService.getSearchContent(ApiSettings.headerValues, term.trim())
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getSearchContent@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getSuggestions(term: String): Observable<List<Suggestions>> {
        // The fixed string "name,tid" goes with every suggestion request, alongside the raw term.
        return crumblyyService.getSuggestions(ApiSettings.headerValues, term, "name,tid")
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getSuggestions@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getTagCloud(): Observable<TagCloud> {
        return crumblyyService.getTagCloud(ApiSettings.headerValues)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getTagCloud@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getTrendingChips(): Observable<Chip> {
        // Delegates to the service's getTrendingTags, and the log label names that service method
        // rather than this one.
        return crumblyyService.getTrendingTags(ApiSettings.headerValues)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getTrendingTags@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * No error logging is attached here or in the sorted variant, so failures go straight to the
     * subscriber on the main thread.
     */
    fun loadBookmarksFromServer(gid: String): Observable<BookmarksData> {
        return crumblyyService.getAllBookmarks(ApiSettings.headerValues, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }


    /**
     * Takes the same gid as loadBookmarksFromServer, but the service returns a HackPojo instead of
     * BookmarksData.
     */
    fun loadBookmarksFromServerSorted(gid: String): Observable<HackPojo> {
        return crumblyyService.getAllBookmarksSorted(ApiSettings.headerValues, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    fun loadBuzzHacks(gid: String): Observable<HackPojo> {
        return crumblyyService.getBuzzHacks(ApiSettings.headerValues, gid)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getBuzzHacks@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadFullBanners(): Observable<HackPojo> {
        // Like getFeaturedContent, this sends the current epoch milliseconds with each call.
        return crumblyyService.getFullBanners(ApiSettings.headerValues, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getFullBanners@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadRecommendedHacks(gid: String): Observable<HackPojo> {
        return crumblyyService.getRecommendedHacks(ApiSettings.headerValues, gid)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getRecommendedHacks@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())

    }

    fun loadSimilarHacks(tid: String, cid: String, hid: String): Observable<HackPojo> {
        return crumblyyService.getSimilar(ApiSettings.headerValues, hid)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("loadSimilarHacks@ErrorHandler --> getSimilar")
                }
                .observeOn(AndroidSchedulers.mainThread())

    }

    fun loadTrendingHacks(): Observable<HackPojo> {
        return crumblyyService.getTrendingHacks(ApiSettings.headerValues)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("getTrendingHacks@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Sends only the token model, without ApiSettings headers, unlike most calls here.
     */
    fun makeUserLogin(value: RefreshedFcmToken): Observable<UserModel> {
        return crumblyyService.makeUserLogin(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    fun makeUserLoginWithId(prevId: String, value: RefreshedFcmToken): Observable<UserModel> {
        // Picks the service overload by length: a prevId of four or more characters, such as
        // "abcd", is sent along with the token, while "", "abc" or any shorter id falls back to
        // the token-only login.
        return if (prevId.length > 3)
            crumblyyService.makeUserLogin(prevId, value)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        else
            crumblyyService.makeUserLogin(value)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the shared headers and the Data body; failures are logged before they reach the
     * subscriber.
     */
    fun serverSignUp(value: Data): Observable<SampleResponse> {
        return crumblyyService.serverSignUp(ApiSettings.headerValues, value)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("serverSignUp@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())

    }

    fun submitHack(value: SubmitHackData): Observable<SubmitHackData> {
        return crumblyyService.submitHack(ApiSettings.headerValues, value)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("submitHack@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * description may be null and is forwarded as is. With a Void result type, any emitted item is
     * null, so success shows up as completion and failure as onError.
     */
    fun submitReport(hackId: String, reportId: String, action: String, description: String?): Observable<Void> {
        return crumblyyService.reportHack(ApiSettings.headerValues, hackId, reportId, action, description)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("reportHack@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Sends the refreshed token with the shared headers, whereas makeUserLogin sends a token
     * without them.
     */
    fun updateRefreshedFCMToken(fcmToken: RefreshedFcmToken): Observable<NormalResponse> {
        return crumblyyService.updateRefreshedFCMToken(ApiSettings.headerValues, fcmToken)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("updateRefreshedFCMToken@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * The Interests body is serialized to JSON by Gson before it is sent with the shared headers.
     */
    fun updateUserInterests(interests: Interests): Observable<NormalResponse> {
        return crumblyyService.updateUserInterests(ApiSettings.headerValues, interests)
                .subscribeOn(Schedulers.io())
                .onError {
                    Timber.d("updateUserInterests@ErrorHandler --> ")
                }
                .observeOn(AndroidSchedulers.mainThread())

    }
}
