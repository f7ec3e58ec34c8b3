/*
 * Gathers the query-parameter names and relative endpoint paths that the Retrofit annotations in
 * CrumblyyService refer to, along with a header map that carries the stored user token. The
 * annotations need compile-time constants, which is why the strings are const val. The two header
 * properties are computed on every access. Each access reads Prefs again, so a token saved after
 * login is used by later requests without rebuilding anything.
 */
package io.cynetro.lifehacks_.api

import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs

object ApiSettings {
    const val CID = "cid"
    const val ID = "id"
    const val NAME = "name"
    const val SEARCH_TERM = "search"
    const val DETAILS = "details"
    const val TID = "tid"
    const val HID = "hid"
    const val GID = "gid"
    const val OFFSET = "offset"
    const val LIMIT = "limit"
    const val EMAIL = "email"
    const val CONDITION = "condition"
    const val PREV_ID = "prevUserId"

    const val ADD_REMOVE_UPVOTE = "users/upvotes"
    const val ADD_REMOVE_BOOKMARK = "users/bookmarks"
    const val UPVOTE_ACTION = "action"

    const val HACKS = "contents/random/list"
    const val SLOW_NETWORK = "contents/random/list/slow"
    const val GET_HACK_OF_DAY = "contents/hack/day"
    const val GET_DATA_FROM_SEARCH = "contents/tags/list"
    const val GET_SUGGESTIONS = "contents/get-word-suggestion"
    const val GET_HACK_OF_DYNAMIC = "contents/{hid}"

    const val GET_TRENDING_TAGS = "contents/trending/tags"
    const val GET_TAG_CLOUD = "tagclouds"
    const val GET_TRENDING = "contents/trending/list"
    const val GET_SIMILAR = "contents/similar/list"

    const val UPDATE_FCM_TOKEN = "users"
    const val GET_RECOMMENDED = "users/recommended"
    const val GET_BUZZ = "users/buzz"
    const val GET_ALL_BOOKMARKS = "users/bookmarks/all"
    const val GET_ALL_BANNERS = "banners/all"
    const val GET_FEATURES = "features/all"
    const val GET_REPORTS = "contents/report/reasons"
    const val REPORT_HACK = "contents/report/hack"
    const val GET_ALL_USER_CONTRIBUTES = "contents/contributions/user"
    const val SUBMIT_USER_HACK = "contents/contributions/new"
    const val SUBMIT_USER_IMAGE_AND_GET_URL = "files/contribution"                                                       //getImageUrlToUpload()

    const val CATEGORY_HACKS = "contents/category/list"

    const val BANNERS = "banners?details=bannerImage,bannerLink"
    const val GET_EXTERNAL_LINK_DETAILS = "contents/external-link/all"

    const val SERVER_SIGN_UP = "users/auth/google"
    const val USER_LOGIN = "users/auth/anonymous"


    /**
     * Builds a new HashMap on each get, so a caller can add or change entries without affecting
     * any other request; the key's value is whatever Prefs returns for USER_TOKEN at that moment.
     */
    val headerValues: MutableMap<String, String> get() {
        val map = HashMap<String, String>()
        map["x-api-key"] = Prefs.getString(Constants.USER_TOKEN)
        return map
    }

    /**
     * Produces the same single-entry map as headerValues, again freshly built on each access.
     */
    val header: MutableMap<String, String>
        get() {
            val map = HashMap<String, String>()
            map["x-api-key"] = Prefs.getString(Constants.USER_TOKEN)
            return map
        }
}
