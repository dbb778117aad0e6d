/*
 * Sends wallpaper search, tag-group and search-suggestion requests as JSON through a new
 * ApiRequests per call, and parses each reply with Gson into bean objects. Search results and
 * suggestions go to listeners stored in two nullable fields, so the setters must run before a
 * reply arrives or that reply reaches no one.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

class WallPaperRequester {

    /**
     * The body holds the keyword, page, page size and font type, and a parsed list is passed on
     * together with the keyword that was searched.
     */
    fun requestWallPapers(keyword: String, currentPage: Int, pageSize: Int = 10, fontType: Int = 0) {
        val bodyContentNew = JSONObject().apply {
            put(StringDecoder.decode(""), keyword)
            put(StringDecoder.decode(""), currentPage)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), fontType)
        }
        ApiRequests().submitQueryPayload(bodyContentNew, object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // A null response or a null parse result skips the listener entirely.
                val wallPaper = response?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                wallPaper?.let {
                    wallPaperCallback?.onSearchResult(it, keyword)
                }
            }
            // The failure response is ignored, and the listener gets only a bare error signal.
            override fun onFailure(response: JSONObject?) {
                wallPaperCallback?.showError()
            }
        })
    }

    /**
     * When only type is given, the page defaults to 4 and the size to 0.
     */
    fun requestTagGroups(type: Int, currentPage: Int = 4, size: Int = 0) {
        val bodyContent = JSONObject().apply {
            put(StringDecoder.decode(""), size)
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), currentPage)
        }
        ApiRequests().sendPayloadF(bodyContent, object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val data = response?.let {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        response.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
            }
            override fun onFailure(response: JSONObject?) {
            }
        })
    }
    /**
     * 请求搜索页面猜你喜欢内容数据
     */
    fun requestSearchGuess() {
        ApiRequests().sendEmptyB(object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val bean = response?.let {
                    GsonUtils.fromJson<SearchGuessParentBean?>(
                        response.optString(StringDecoder.decode("")),
                        SearchGuessParentBean::class.java
                    )
                }
                // Unlike the search path, this runs even when parsing yields null, so
                // showSearchGuess must accept null.
                searchGuessCallback?.showSearchGuess(bean)
            }

            override fun onFailure(response: JSONObject?) {
                // Failure looks the same to the listener as a null parse result.
                searchGuessCallback?.showSearchGuess(null)
            }
        })
    }

    /**
     * Stays null until setWallPaperCallback runs, and each call replaces the earlier listener.
     */
    private var wallPaperCallback: WallPaperCallback? = null

    /**
     * Receives the search-page suggestion data, and stays null until setSearchGuessCallback runs.
     */
    private var searchGuessCallback: SearchView? = null

    fun setWallPaperCallback(callback: WallPaperCallback) {
        wallPaperCallback = callback
    }

    fun setSearchGuessCallback(callback: SearchView) {
        searchGuessCallback = callback
    }
}
