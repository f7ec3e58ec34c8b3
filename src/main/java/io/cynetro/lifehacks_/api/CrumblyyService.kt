/*
 * Declares the app's Retrofit HTTP endpoints, and each one returns an RxJava 1 Observable of the
 * parsed response model. Paths and query keys come from ApiSettings constants, so a renamed
 * constant changes the request on the wire. Nearly every method takes an @HeaderMap argument, and
 * Retrofit adds each of its entries as a request header. In practice that argument is a map such
 * as ApiSettings.header carrying x-api-key. The login calls and the games call take no header map,
 * so no token header is attached by these methods.
 */
package io.cynetro.lifehacks_.api

import io.cynetro.lifehacks_.model.BannerData
import io.cynetro.lifehacks_.model.BookmarksData
import io.cynetro.lifehacks_.model.Chip
import io.cynetro.lifehacks_.model.Data
import io.cynetro.lifehacks_.model.Featured
import io.cynetro.lifehacks_.model.FullSearch
import io.cynetro.lifehacks_.model.GameData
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
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

interface CrumblyyService {

    /**
     * Retrofit replaces {hid} in the path with this argument, URL-encoding it by default, and the
     * response is a list rather than a HackPojo wrapper.
     */
    @GET(ApiSettings.GET_HACK_OF_DYNAMIC)
    fun getHackOfDynamicLink(@HeaderMap headers: Map<String,String?>, @Path("hid") hid: String): Observable<List<HackModel>>

    /**
     * The limit becomes ?limit=N, so limit 20 requests contents/random/list?limit=20.
     */
    @GET(ApiSettings.HACKS)
    fun getHacks(@HeaderMap headers: Map<String,String?>, @Query(ApiSettings.LIMIT) limit: Int): Observable<HackPojo>

    /**
     * Paged by offset within category cid, for example ?cid=abc&offset=40.
     */
    @GET(ApiSettings.CATEGORY_HACKS)
    fun getHacksByCategory(@HeaderMap headers: Map<String,String?>, @Query(ApiSettings.CID) categoryId: String, @Query(ApiSettings.OFFSET) offset: Int) : Observable<HackPojo>

    /**
     * Same response shape as getHacks but a different path, so callers can swap one for the other
     * by network speed without changing parsing.
     */
    @GET(ApiSettings.SLOW_NETWORK)
    fun getHacksForSlowNetwork(@HeaderMap headers: Map<String,String?>, @Query(ApiSettings.LIMIT) limit: Int): Observable<HackPojo>

    @GET(ApiSettings.GET_HACK_OF_DAY)
    fun getHackOfDay(@HeaderMap headers: Map<String,String?>):Observable<List<HackModel>>

    @GET(ApiSettings.GET_DATA_FROM_SEARCH)
    fun getSearchContent(@HeaderMap headers: Map<String,String?>, @Query(ApiSettings.NAME) search: String): Observable<FullSearch>

    /**
     * Although this is a POST, both arguments travel as query parameters ("search" and "details")
     * and no body is sent.
     */
    @POST(ApiSettings.GET_SUGGESTIONS)
    fun getSuggestions(@HeaderMap headers: Map<String,String?>,@Query(ApiSettings.SEARCH_TERM) query: String, @Query(ApiSettings.DETAILS) details: String): Observable<List<Suggestions>>

    @GET(ApiSettings.GET_TRENDING_TAGS)
    fun getTrendingTags(@HeaderMap headers: Map<String,String?>):Observable<Chip>

    @GET(ApiSettings.GET_TAG_CLOUD)
    fun getTagCloud(@HeaderMap headers: Map<String,String?>):Observable<TagCloud>

    @GET(ApiSettings.GET_TRENDING)
    fun getTrendingHacks(@HeaderMap headers: Map<String,String?>):Observable<HackPojo>

    /**
     * The parameter is named GID but is sent under the query key "hid" (ApiSettings.HID), not
     * "gid".
     */
    @GET(ApiSettings.GET_SIMILAR)
    fun getSimilar(@HeaderMap headers: Map<String,String?>,@Query(ApiSettings.HID) GID: String): Observable<HackPojo>

    @GET(ApiSettings.GET_RECOMMENDED)
    fun getRecommendedHacks(@HeaderMap headers: Map<String,String?>,@Query(ApiSettings.GID) gid: String): Observable<HackPojo>

    @GET(ApiSettings.GET_BUZZ)
    fun getBuzzHacks(@HeaderMap headers: Map<String,String?>,@Query(ApiSettings.GID) gid: String): Observable<HackPojo>

    @GET(ApiSettings.GET_ALL_BOOKMARKS)
    fun getAllBookmarksSorted(@HeaderMap headers: Map<String,String?>,@Query(ApiSettings.GID) gid: String): Observable<HackPojo>

    /**
     * "TimeStamp" is a literal key not taken from ApiSettings; passing a different time gives each
     * request a distinct URL.
     */
    @GET(ApiSettings.GET_FEATURES)
    fun getFeaturedContent(@HeaderMap headers: Map<String,String?>, @Query("TimeStamp") time : Long): Observable<Featured>

    @GET(ApiSettings.GET_REPORTS)
    fun getReports(@HeaderMap headers: Map<String,String?>): Observable<List<Reports>>

    @GET(ApiSettings.GET_ALL_USER_CONTRIBUTES)
    fun getAllUserContributedHack(@HeaderMap headers: Map<String,String?>,@Query(ApiSettings.GID) gid: String): Observable<HackPojo>

    /**
     * Despite the banners path, the response is parsed as HackPojo.
     */
    @GET(ApiSettings.GET_ALL_BANNERS)
    fun getFullBanners(@HeaderMap headers: Map<String,String?>, @Query("TimeStamp") time : Long): Observable<HackPojo>

    /**
     * Shares its path with addRemoveBookmark; only the HTTP method (GET here, PUT there) tells the
     * two apart.
     */
    @GET(ApiSettings.ADD_REMOVE_BOOKMARK)
    fun getAllBookmarks(@HeaderMap headers: Map<String, String?>, @Query(ApiSettings.GID) gid: String): Observable<BookmarksData>

    /**
     * Same PUT path as updateUserInterests; the body type sent (token versus interests) is the
     * only difference.
     */
    @PUT(ApiSettings.UPDATE_FCM_TOKEN)
    fun updateRefreshedFCMToken(@HeaderMap headers: Map<String,String?>,@Body refreshedFcmToken: RefreshedFcmToken?): Observable<NormalResponse>

    @PUT(ApiSettings.UPDATE_FCM_TOKEN)
    fun updateUserInterests(@HeaderMap headers: Map<String,String?>,@Body favorites: Interests?): Observable<NormalResponse>

    @PUT(ApiSettings.ADD_REMOVE_BOOKMARK)
    fun addRemoveBookmark(@HeaderMap headers: Map<String,String?>,@Body bookmarkEntry: RawBookMark?, @Query(ApiSettings.GID) gid: String): Observable<NormalResponse>

    /**
     * The action query value tells the server which way to change the upvote, alongside the
     * RawUpvote body and gid.
     */
    @PUT(ApiSettings.ADD_REMOVE_UPVOTE)
    fun addRemoveUpvote(@HeaderMap headers: Map<String,String?>, @Body UpvotePOJO: RawUpvote?,@Query(ApiSettings.UPVOTE_ACTION) upvoteAction: String, @Query(ApiSettings.GID) gid: String): Observable<NormalResponse>
    @FormUrlEncoded
    @POST(ApiSettings.REPORT_HACK)
    fun reportHack(@HeaderMap headers: Map<String,String?>,
                     @Field("hack_id") hackId: String,
                     @Field("report_id") reportId: String,
                     @Field("action") actionValue: String,
                     @Field("description") description: String?): Observable<Void>

    /**
     * The server's reply is parsed back into the same SubmitHackData type that was sent.
     */
    @POST(ApiSettings.SUBMIT_USER_HACK)
    fun submitHack(@HeaderMap headers: Map<String,String?>,@Body rawContributionPOJO: SubmitHackData?) : Observable<SubmitHackData>

    /**
     * Multipart request whose "file" part is this String, converted by the configured converter;
     * the response carries a Url.
     */
    @Multipart
    @POST(ApiSettings.SUBMIT_USER_IMAGE_AND_GET_URL)
    fun getImageUrlToUpload(@HeaderMap headers: Map<String, String?>, @Part("file") file: String): Observable<Url>

    /**
     * Takes the header map plus a Data body.
     */
    @POST(ApiSettings.SERVER_SIGN_UP)
    fun serverSignUp(@HeaderMap headers: Map<String,String?>,@Body rawAuthPOJO: Data?): Observable<SampleResponse>

    /**
     * Takes no header map, so no x-api-key header is attached by this method.
     */
    @POST(ApiSettings.USER_LOGIN)
    fun makeUserLogin(@Body rawAuthPOJO: RefreshedFcmToken): Observable<UserModel>

    /**
     * Overload of the call above that also sends prevUserId as a query parameter; Kotlin chooses
     * between them by argument count.
     */
    @POST(ApiSettings.USER_LOGIN)
    fun makeUserLogin(@Query(ApiSettings.PREV_ID) prevId: String,@Body rawAuthPOJO: RefreshedFcmToken): Observable<UserModel>

    /**
     * A literal path with its own query string, and no header map, so no token header is attached.
     */
    @GET("v3/games?id=YOUR_GAMEZOP_ID")
    fun getGameZop():Observable<GameData>

    /**
     * The BANNERS constant already contains the details query, so only headers are passed here.
     */
    @GET(ApiSettings.BANNERS)
    fun getBanners(@HeaderMap headers: Map<String,String?>): Observable<BannerData>

}
