/*
 * Declares the backend's HTTP endpoints as a Retrofit service, and each method returns a Call that
 * the caller runs or enqueues. The two authenticate/user calls take no header and post an access
 * token, email, name and ftoken. Every other endpoint sends the session token in the
 * x-access-token header. Several methods share one path and differ only in the form fields they
 * send, so the server tells the requests apart by those fields. For example, contents/retrieve is
 * filtered by category, by limit and serial_number, by user_id, or by tag.
 */
package io.cynetro.lifehacks_.interfaces;

import io.cynetro.lifehacks_.models.ImageUrl;
import io.cynetro.lifehacks_.models.MainTrendingHack;
import io.cynetro.lifehacks_.models.NewToken;
import io.cynetro.lifehacks_.models.Token;
import io.cynetro.lifehacks_.models.UserFavorites;
import io.cynetro.lifehacks_.retrofitmodels.AllSyncBookmarks;
import io.cynetro.lifehacks_.retrofitmodels.AllSyncUpVotes;
import io.cynetro.lifehacks_.retrofitmodels.AllTags;
import io.cynetro.lifehacks_.retrofitmodels.HackReports;
import io.cynetro.lifehacks_.retrofitmodels.RetroBanner;
import io.cynetro.lifehacks_.retrofitmodels.RetrofitHacksModel;
import io.cynetro.lifehacks_.retrofitmodels.UserTokeUpdate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("authenticate/user")
    Call<Token> getAccess(@Field("access_token") String access_token,
                          @Field("email") String email, @Field("name") String name,
                          @Field("ftoken") String ftoken);
    /**
     * Posts the same request as getAccess, but the response body is parsed into NewToken instead
     * of Token.
     */
    @FormUrlEncoded
    @POST("authenticate/user")
    Call<NewToken> getAccess2(@Field("access_token") String access_token,
                              @Field("email") String email, @Field("name") String name,
                              @Field("ftoken") String ftoken);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * segment of the base URL; the paths without a slash are resolved relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/users/sync")
    Call<Void> userSync(@Header("x-access-token") String token,
                        @Field("new_user_id") String new_user,
                        @Field("old_user_id") String old_user);

    @FormUrlEncoded
    @POST("/users/update")
    Call<Void> updateUser(@Header("x-access-token") String token,
                          @Field("email") String email);

    /**
     * Retrieves hacks filtered only by the category form field; the response is a JSON array
     * mapped to RetrofitHacksModel items.
     */
    @FormUrlEncoded
    @POST("contents/retrieve")
    Call<List<RetrofitHacksModel>> getHacksByCategory(@Header("x-access-token") String token,
                                                         @Field("category") String category);
    /**
     * Same /users/update endpoint as updateUser, but it sends only ftoken and parses the response
     * body into UserTokeUpdate.
     */
    @FormUrlEncoded
    @POST("/users/update")
    Call<UserTokeUpdate> updateToken(@Header("x-access-token") String token,
                                     @Field("ftoken") String ftoken);
    /**
     * Numeric values such as limit and serial_number travel as strings, because form-encoded
     * fields are plain text.
     */
    @FormUrlEncoded
    @POST("contents/retrieve")
    Call<List<RetrofitHacksModel>> getRecentHacks(@Header("x-access-token") String token,
                                                  @Field("limit") String limit,
                                                  @Field("serial_number") String serial_number);
    /**
     * The second argument fills the user_id form field, so callers pass a user id there.
     */
    @FormUrlEncoded
    @POST("contents/retrieve")
    Call<List<RetrofitHacksModel>> getUploadedHacks(@Header("x-access-token") String token,
                                                         @Field("user_id") String category,
                                                         @Field("limit") String limit);

    @FormUrlEncoded
    @POST("contents/retrieve")
    Call<List<RetrofitHacksModel>> getTaggedHacks(@Header("x-access-token") String token,
                                                    @Field("limit") String limit,
                                                    @Field("tag") String tag);

    /**
     * Trending uses a separate endpoint that returns MainTrendingHack items for a window of the
     * given number of days.
     */
    @FormUrlEncoded
    @POST("contents/trending")
    Call<List<MainTrendingHack>> getTrendingHacks(@Header("x-access-token") String token,
                                                  @Field("days") String days,
                                                  @Field("limit") String limit);

    /**
     * Retrofit URL-encodes the hack_id value into the path, and the PUT carries no body.
     */
    @PUT("contents/upvote/add/{hack_id}")
    Call<Void> hackUpVote(@Path("hack_id") String hack_id,
                          @Header("x-access-token") String header);
    /**
     * Calls the upvote remove endpoint, which undoes an earlier hackUpVote for this hack.
     */
    @PUT("contents/upvote/remove/{hack_id}")
    Call<Void> hackDownVote(@Path("hack_id") String hack_id,
                            @Header("x-access-token") String header);
    @GET("contents/upvotes")
    Call<List<UserFavorites>> getUserUpvotes(@Header("x-access-token") String header);

    @GET("contents/bookmarks")
    Call<List<UserFavorites>> getUserFavorites(@Header("x-access-token") String header);

    /**
     * Bookmark add and remove mirror the upvote pair: a PUT with the hack id in the path and no
     * body.
     */
    @PUT("contents/bookmark/add/{hack_id}")
    Call<Void> BookMarkHack(@Path("hack_id") String hack_id,
                            @Header("x-access-token") String header);
    @PUT("contents/bookmark/remove/{hack_id}")
    Call<Void> UnBookMarkHack(@Path("hack_id") String hack_id,
                              @Header("x-access-token") String header);

    /**
     * The image is sent as a single string form field, so the caller must encode the image data
     * into text first.
     */
    @FormUrlEncoded
    @POST("image/save")
    Call<ImageUrl> uploadImage(@Header("x-access-token") String token,
                               @Field("image") String image);
    /**
     * Every field, including approved, is sent as a string; images and tags are each one string,
     * so any list has to be joined by the caller.
     */
    @FormUrlEncoded
    @POST("contents/submit")
    Call<Void> submitHack(@Header("x-access-token") String header,
                          @Field("category") String category,
                          @Field("category_id") String category_id,
                          @Field("author") String author,
                          @Field("images") String images,
                          @Field("body") String body,
                          @Field("approved") String approved,
                          @Field("hack_type") String hack_type,
                          @Field("tags") String tags,
                          @Field("external_url") String external_url);

    /**
     * Takes the same fields as submitHack, plus hack_id to select the hack being edited.
     */
    @FormUrlEncoded
    @POST("contents/edit")
    Call<Void> editHack(@Header("x-access-token") String header,
                        @Field("hack_id") String hack_id,
                        @Field("category") String category,
                        @Field("category_id") String category_id,
                        @Field("author") String author,
                        @Field("images") String images,
                        @Field("body") String body,
                        @Field("approved") String approved,
                        @Field("hack_type") String hack_type,
                        @Field("tags") String tags,
                        @Field("external_url") String external_url);
    /**
     * Deletion goes through the edit endpoint with a deleted flag, and the boolean is form-encoded
     * as true or false.
     */
    @FormUrlEncoded
    @POST("contents/edit")
    Call<Void> deleteHack(@Header("x-access-token") String header,
                          @Field("hack_id") String hack_id,
                          @Field("deleted") boolean deleted);

    @GET("tags/all")
    Call<List<AllTags>> getAllTags(@Header("x-access-token") String header);
    @GET("report/reasons")
    Call<List<HackReports>> getReports(@Header("x-access-token") String header);

    /**
     * action and report_id go with hack_id; report ids come from the list returned by getReports.
     */
    @FormUrlEncoded
    @POST("report/hack")
    Call<Void> reportHack(@Header("x-access-token") String header,
                          @Field("hack_id") String hack_id,
                          @Field("action") String action,
                          @Field("report_id") String reportId);

    @GET("contents/special/day")
    Call<List<RetroBanner>> getHackOfDay(@Header("x-access-token") String header);

    @GET("contents/special/banner")
    Call<List<RetroBanner>> getBanners(@Header("x-access-token") String header);

    /**
     * Sync calls fetch all of the user's upvotes or bookmarks, capped by the limit field.
     */
    @FormUrlEncoded
    @POST("contents/upvotes/all")
    Call<List<AllSyncUpVotes>> syncUpVotes(@Header("x-access-token") String header,
                                           @Field("limit") String limit);
    @FormUrlEncoded
    @POST("contents/bookmarks/all")
    Call<List<AllSyncBookmarks>> syncBookmarks(@Header("x-access-token") String header,
                                               @Field("limit") String limit);

}
