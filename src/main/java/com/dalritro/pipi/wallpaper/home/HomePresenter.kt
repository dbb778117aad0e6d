/*
 * Runs the home, search, topic, tag, magic, landing and recommendation screens' network requests
 * and hands the parsed results to whichever view is registered for each. A screen first registers
 * itself through one of the with* setters, or through the presenterView given to the constructor,
 * and then calls a load, search or post method. That method builds a JSONObject of parameters,
 * sends it through a new ApiRequests instance, and parses one field of the reply with Gson in the
 * callback. The callback reads the registered view field only when the reply arrives, so a view
 * cleared to null by then receives nothing. The base-bean methods at the end bypass the view
 * fields and report through lambdas instead.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.BaseView
import unnamed.CategoryView2
import unnamed.DayRecommendListView
import unnamed.GravityCallback
import unnamed.HomeContentView
import unnamed.LandingItemView
import unnamed.LandingView
import unnamed.MagicDetailView
import unnamed.MagicListView
import unnamed.PagedListView
import unnamed.PagedView
import unnamed.PopularView
import unnamed.ResultCallback3
import unnamed.SearchView2
import unnamed.StringDecoder
import unnamed.SuggestView
import unnamed.TagView
import unnamed.TopicView
import unnamed.UserInfoView
import unnamed.WallPaperCallback
import unnamed.WallPaperListCallback
import unnamed.WallPaperListView
import unnamed.WallPaperListView2

/**
 * presenterView is the fallback target for methods that check its runtime type, such as
 * CategoryView2, PagedListView or SuggestView, before calling it. It also receives showError for
 * those same methods' failures.
 */
class HomePresenter(var presenterView: BaseView? = null) {

    /**
     * Each view field below is written only by its with* setters and read inside response
     * callbacks. A null field makes the matching load method's result and error quietly go
     * nowhere, because every call on these fields uses ?.
     */
    var listView: WallPaperCallback? = null
    var topicView: TopicView? = null
    var wallpaperView: WallPaperListView2? = null
    var pagedView: PagedView? = null
    var searchView: SearchView2? = null
    var dayRecommendView: WallPaperListCallback? = null
    var tagView: TagView? = null
    var magicView: MagicListView? = null
    var popularView: PopularView? = null
    var landingView: LandingView? = null
    var magicDetailView: MagicDetailView? = null
    var categoryView: CategoryView2? = null
    var userInfoView: UserInfoView? = null
    var gravityView: GravityCallback? = null
    var contentView: HomeContentView? = null
    var dayRecommendListView: DayRecommendListView? = null
    var landingListView: LandingItemView? = null

    /**
     * Returns this so the setter can be chained onto the constructor call. withCategoryListView
     * does the same assignment but accepts null and returns nothing.
     */
    fun withCategoryView(categoryView: CategoryView2): HomePresenter {
        this.categoryView = categoryView
        return this
    }

    fun withCategoryListView(categoryView: CategoryView2?) {
        this.categoryView = categoryView
    }

    /**
     * Reports to presenterView, and only when it is a CategoryView2. The categoryView field is not
     * used here; loadCategoryList is the variant that goes through that field.
     */
    fun loadCategories(page: Int = 0) {
        ApiRequests().requestCategories(page, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // optString gives an empty string when the key is absent. A null data skips
                // parsing, and the ?: below turns a null result into an empty list.
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<CategoryBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(CategoryBean::class.java))
                if (presenterView is CategoryView2) {
                    (presenterView as CategoryView2).showCategories(result ?: ArrayList())
                }
            }

            // Failure goes to presenterView even when it is not a CategoryView2, since showError
            // is declared on BaseView.
            override fun onFailure(data: JSONObject?) {
                presenterView?.showError()
            }

        })

    }

    /**
     * Sends page, pageSize and categoryId under three separate keys. The reply list is shown
     * through tagView, which must be registered with withTagView beforehand.
     */
    fun loadTagGroups(page: Int, pageSize: Int, categoryId: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), categoryId)
        ApiRequests().requestTagGroups(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // A missing or null list arrives at showTagGroups as an empty ArrayList, so the
                // view never needs a null check.
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<TagGroupBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(TagGroupBean::class.java))
                tagView?.showTagGroups(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                tagView?.showError()
            }

        })
    }

    /**
     * Differs from loadTagGroups only in sending just the categoryId, calling requestAllTagGroups
     * and handing the list to showTagGroupsPage. Both share tagView for success and error.
     */
    @Throws(JSONException::class)
    fun loadTagGroupPage(categoryId: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), categoryId)
        ApiRequests().requestAllTagGroups(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<TagGroupBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(TagGroupBean::class.java))
                tagView?.showTagGroupsPage(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                tagView?.showError()
            }

        })
    }

    /**
     * Accepts null, which detaches the view so that later tag replies are dropped.
     */
    fun withTagView(tagView: TagView?) {
        this.tagView = tagView
    }

    /**
     * Takes no parameters. The single MagicBean parsed from the reply is passed on unchanged, so
     * showMagicDetail can receive null when data is null.
     */
    fun loadMagicBean() {
        ApiRequests().requestMagicDetail(object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<MagicBean>(data.optString(StringDecoder.decode("")), MagicBean::class.java)
                magicDetailView?.showMagicDetail(result)
            }

            override fun onFailure(data: JSONObject?) {
                magicDetailView?.showError()
            }

        })
    }

    /**
     * This setter and withMagicDetailCallback assign the same field; only the second accepts null.
     */
    fun withMagicDetailView(detailView: MagicDetailView) {
        this.magicDetailView = detailView
    }

    fun withMagicDetailCallback(detailView: MagicDetailView?) {
        this.magicDetailView = detailView
    }

    /**
     * Parses a single LandingBean and passes it to landingView with a non-null assertion.
     */
    fun loadLanding() {
        ApiRequests().requestLanding(object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<LandingBean>(data.optString(StringDecoder.decode("")), LandingBean::class.java)
                landingView?.showLanding(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                landingView?.showError()
            }

        })
    }

    /**
     * This setter and withLandingCallback assign the same landingView field; only the second
     * accepts null.
     */
    fun withLandingView(homeView: LandingView) {
        this.landingView = homeView
    }

    fun withLandingCallback(homeView: LandingView?) {
        this.landingView = homeView
    }

    /**
     * keyWord defaults to an empty string and may be null. The literals 16 and 0 are sent under
     * their own keys next to the keyword and page.
     */
    fun loadMagicResults(page: Int, keyWord: String? = "") {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), keyWord)
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), 16)
        json.put(StringDecoder.decode(""), 0)
        // Results share the magicView target with loadMagicList, so a view registered for one also
        // receives the other's pages.
        ApiRequests().requestSearchMagicList(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<MagicBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(MagicBean::class.java))
                magicView?.showMagicList(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                magicView?.showError()
            }

        })
    }

    /**
     * This setter and withMagicListView both assign magicView; only the second accepts null.
     */
    fun withMagicView(magicView: MagicListView) {
        this.magicView = magicView
    }

    fun withMagicListView(magicView: MagicListView?) {
        this.magicView = magicView
    }

    /**
     * Sends the page with the fixed value 16 and feeds the same showMagicList and showError
     * targets as loadMagicResults.
     */
    fun loadMagicList(page: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), 16)
        ApiRequests().requestMagicList(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<MagicBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(MagicBean::class.java))
                magicView?.showMagicList(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                magicView?.showError()
            }

        })
    }

    /**
     * Parameterless overload that sends two decoded strings as one key and value pair, plus the
     * fixed values 1 and 4. It shares requestLandingList and landingListView with the two-argument
     * overload.
     */
    fun loadLandingList() {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), 1)
        json.put(StringDecoder.decode(""), 4)
        ApiRequests().requestLandingList(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<LandingBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java))
                landingListView?.showLandingItems(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                landingListView?.showError()
            }

        })
    }

    /**
     * Sends the caller's type and page with the fixed value 10. Its request and result handling
     * are identical to loadMagicWallPapers below.
     */
    fun loadLandingList(type: String, page: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), type)
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), 10)
        ApiRequests().requestLandingList(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<LandingBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java))
                landingListView?.showLandingItems(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                landingListView?.showError()
            }

        })
    }

    /**
     * This setter and withLandingListView both assign landingListView; only the second accepts
     * null.
     */
    fun withLandingItemView(itemView: LandingItemView) {
        this.landingListView = itemView
    }

    fun withLandingListView(itemView: LandingItemView?) {
        this.landingListView = itemView
    }

    /**
     * Uses requestLandingList and parses LandingBean items, so its replies go to landingListView
     * rather than magicView or magicDetailView.
     */
    fun loadMagicWallPapers(magicTypeCode: String, page: Int) {
            val json = JSONObject()
            json.put(StringDecoder.decode(""), magicTypeCode)
            json.put(StringDecoder.decode(""), page)
            json.put(StringDecoder.decode(""), 10)
            ApiRequests().requestLandingList(json, object : ApiClient.JsonCallback {
                override fun onSuccess(data: JSONObject?) {
                    val result = if (data == null) null else GsonUtils.fromJson<ArrayList<LandingBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java))
                    landingListView?.showLandingItems(result ?: ArrayList())
                }

                override fun onFailure(data: JSONObject?) {
                    landingListView?.showError()
                }

            })
    }

    /**
     * Uses requestLandingItems with page and the fixed value 10. It shows the same LandingBean
     * list through landingListView.
     */
    fun loadLandingItems(page: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), 10)
        ApiRequests().requestLandingItems(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<LandingBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(LandingBean::class.java))
                landingListView?.showLandingItems(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                landingListView?.showError()
            }

        })
    }

    /**
     * Counterpart of loadCategories that reports through the categoryView field, set by
     * withCategoryView or withCategoryListView, instead of presenterView.
     */
    fun loadCategoryList(page: Int = 0) {
        ApiRequests().requestCategoryList(page, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<CategoryBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(CategoryBean::class.java))
                categoryView?.showCategories(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                categoryView?.showError()
            }

        })
    }

    /**
     * Sends only the page and parses a single DayRecommendListBean object, not a list. The result
     * goes to dayRecommendListView with a non-null assertion.
     */
    fun loadDayRecommendList(page: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        ApiRequests().requestDayRecommendList(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<DayRecommendListBean>(data.optString(StringDecoder.decode("")), DayRecommendListBean::class.java)
                dayRecommendListView?.showDayRecommendList(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                dayRecommendListView?.showError()
            }

        })
    }

    /**
     * This setter and withDayRecommendListCallback assign the same field; only the second accepts
     * null.
     */
    fun withDayRecommendListView(listView: DayRecommendListView) {
        this.dayRecommendListView = listView
    }

    fun withDayRecommendListCallback(listView: DayRecommendListView?) {
        this.dayRecommendListView = listView
    }

    /**
     * Shares pagedView with loadSearchWallPapers, loadPagedWallPapers, searchWallPapers and
     * loadTopicWallPapers. Whichever reply arrives is shown in the same view.
     */
    fun loadRecommendWallPapers(page: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        ApiRequests().requestRecommendWallPapers(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                pagedView?.showPagedList(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                pagedView?.showError()
            }

        })
    }

    /**
     * Accepts null; with pagedView cleared, every paged wallpaper reply and error listed above is
     * dropped.
     */
    fun withPagedView(pagedView: PagedView?) {
        this.pagedView = pagedView
    }

    /**
     * Sends objectId with the fixed value 21. The GravityBean list goes to onGravityDataReady, and
     * a missing list becomes an empty one.
     */
    fun loadGravityWallPapers(objectId: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), objectId)
        json.put(StringDecoder.decode(""), 21)
        ApiRequests().requestGravityWallPapers(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<GravityBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(GravityBean::class.java))
                gravityView?.onGravityDataReady(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                gravityView?.showError()
            }

        })
    }

    /**
     * This setter and withGravityCallback assign gravityView; only the second accepts null.
     */
    fun withGravityView(callback: GravityCallback) {
        this.gravityView = callback
    }

    fun withGravityCallback(callback: GravityCallback?) {
        this.gravityView = callback
    }

    /**
     * pageSize defaults to 26 and wallPaperId to 0; all four values go into the request body. The
     * parsed TopicWallPaperBean is passed to showTopic with a non-null assertion.
     */
    fun loadTopicDetail(topicId: Int, index: Int, pageSize: Int = 26, wallPaperId: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), topicId)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), index)
        json.put(StringDecoder.decode(""), wallPaperId)
        ApiRequests().requestTopicDetail(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<TopicWallPaperBean>(data.optString(StringDecoder.decode("")), TopicWallPaperBean::class.java)
                topicView?.showTopic(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                topicView?.showError()
            }

        })
    }

    /**
     * Accepts null to detach the topic view.
     */
    fun withTopicView(topicView: TopicView?) {
        this.topicView = topicView
    }

    /**
     * searchView is read only by searchWallPaperList.
     */
    fun withSearchView(searchView: SearchView2?) {
        this.searchView = searchView
    }

    /**
     * Sends the page with the fixed value 22. The raw reply is logged before parsing, and the list
     * is shown through pagedView, not searchView.
     */
    fun loadSearchWallPapers(page: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), 22)
        ApiRequests().requestSearchWallPaperPage(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                Tag.log(StringDecoder.decode("") + data)
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                pagedView?.showPagedList(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                pagedView?.showError()
            }

        })
    }

    /**
     * This setter and withListView both assign the listView field, which only loadRecommendList
     * reads.
     */
    fun withBubbleView(callback: WallPaperCallback) {
        this.listView = callback
    }

    fun withListView(callback: WallPaperCallback?) {
        this.listView = callback
    }

    /**
     * Takes no parameters. The WallPaperBean list goes to onWallPapersLoaded with a non-null
     * assertion.
     */
    fun loadRecommendList() {
        ApiRequests().requestRecommendList(object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                listView?.onWallPapersLoaded(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                listView?.showError()
            }

        })
    }

    /**
     * pageSize defaults to 10 and type to 0, and all three are sent. The list goes to pagedView
     * through showPagedList.
     */
    fun loadPagedWallPapers(page: Int, pageSize: Int = 10, type: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), type)
        ApiRequests().requestPagedWallPapers(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                pagedView?.showPagedList(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                pagedView?.showError()
            }

        })
    }

    /**
     * pageSize defaults to 10, and a third key is always sent as 0. The result goes to
     * wallpaperView, which is set only by withWallPaperFeedView.
     */
    fun loadWallPaperFeed(page: Int, pageSize: Int = 10) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), 0)
        ApiRequests().requestWallPaperFeed(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))

                wallpaperView?.setWallPaperList(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                wallpaperView?.showError()
            }

        })
    }

    /**
     * Accepts null to detach the feed view.
     */
    fun withWallPaperFeedView(wallPaperListView: WallPaperListView2?) {
        this.wallpaperView = wallPaperListView
    }

    /**
     * Same parameter shape as loadWallPaperFeed but with a default pageSize of 20. It reports
     * through presenterView instead of a dedicated field.
     */
    fun loadWallPaperList(page: Int, pageSize: Int = 20) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), 0)
        ApiRequests().requestWallPaperList(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                // A null result, from null data or a missing list, is ignored without any call to
                // the view. Otherwise presenterView is expected to be a WallPaperListView.
                if (result != null) {
                    (presenterView as WallPaperListView).showWallPapers(result)
                }
            }

            override fun onFailure(data: JSONObject?) {
                presenterView?.showError()
            }

        })
    }

    /**
     * Sends page, the fixed value 22, the keyword and recommendListId. Like the other paged
     * methods it reports through pagedView.
     */
    fun searchWallPapers(page: Int, keyWord: String, recommendListId: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), 22)
        json.put(StringDecoder.decode(""), keyWord)
        json.put(StringDecoder.decode(""), recommendListId)
        ApiRequests().requestSearchWallPapers(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                pagedView?.showPagedList(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                pagedView?.showError()
            }

        })
    }

    /**
     * Same fixed value 22 as loadSearchWallPapers. It also logs the raw reply before parsing and
     * shows the result through pagedView.
     */
    fun loadTopicWallPapers(page: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), 22)
        ApiRequests().requestTopicWallPapers(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                Tag.log(StringDecoder.decode("") + data)
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                pagedView?.showPagedList(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                pagedView?.showError()
            }

        })
    }

    /**
     * Returns its result through the caller's callback rather than a registered view. A null data
     * is forwarded as a null result to onSuccess, not turned into onFailure.
     */
    fun loadDayRecommend(callback: ResultCallback3<HomeDayRecommendBean>) {
        ApiRequests().requestDayRecommend(object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<HomeDayRecommendBean>(data.optString(StringDecoder.decode("")), HomeDayRecommendBean::class.java)
                callback.onSuccess(result)
            }

            override fun onFailure(data: JSONObject?) {
                callback.onFailure()
            }

        })
    }

    /**
     * Sends dayItemListId, pageSize (default 10) and type (default 0). The list goes to
     * dayRecommendView, with a missing list becoming an empty one.
     */
    fun loadDayRecommendWallPapers(dayItemListId: Int, pageSize: Int = 10, type: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), dayItemListId)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), type)
        ApiRequests().requestDayRecommendWallPapers(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                dayRecommendView?.onWallPapersLoaded(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                dayRecommendView?.showError()
            }

        })
    }

    /**
     * dayRecommendView is read only by loadDayRecommendWallPapers.
     */
    fun withDayRecommendView(callback: WallPaperListCallback?) {
        this.dayRecommendView = callback
    }

    /**
     * contentView is stored here but none of the methods shown read it.
     */
    fun withContentView(view: HomeContentView?) {
        this.contentView = view
    }

    /**
     * keyWord is accepted but not put into the request; only type, page, pageSize and objectId are
     * sent. The reply is a list of HomeItemBean wrappers that convertHomeItems unpacks.
     */
    fun loadHomeItemPage(type: Int, page: Int, pageSize: Int = 10, objectId: Int = 0, keyWord: String? = "") {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), type)
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), objectId)
        ApiRequests().requestHomeItems(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<HomeItemBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(HomeItemBean::class.java))
                // Only a PagedListView presenterView receives the converted page. Any other view
                // type sees neither the result nor an error.
                if (presenterView is PagedListView) {
                    (presenterView as PagedListView).showPagedWallPapers(convertHomeItems(result!!, page))
                }
            }

            override fun onFailure(data: JSONObject?) {
                presenterView?.showError()
            }

        })
    }

    /**
     * Sends the same four values as loadHomeItemPage plus the keyword. It parses WallPaperBean
     * directly with no conversion step and shows the list through searchView.
     */
    fun searchWallPaperList(type: Int, page: Int, pageSize: Int = 10, objectId: Int = 0, keyWord: String? = "") {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), type)
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), objectId)
        json.put(StringDecoder.decode(""), keyWord)
        ApiRequests().requestSearchWallPaperList(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<ArrayList<WallPaperBean>>(data.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                searchView?.showSearchResults(result ?: ArrayList())
            }

            override fun onFailure(data: JSONObject?) {
                searchView?.showError()
            }

        })
    }

    /**
     * Stamps the page number on each item's wallpaper and maps the item type to the wallpaper's display type.
     */
    private fun convertHomeItems(result: ArrayList<HomeItemBean>, page: Int): ArrayList<WallPaperBean> {
        // The output can be shorter than the input because items without data are left out; the
        // order of the rest is kept.
        val detailList = ArrayList<WallPaperBean>()
        for (item in result) {
            // The page number is written into the wallpaper object itself, so it travels with the
            // bean into the view.
            if(item.data != null) {
                item.data?.pageNo = page
            }else{
                continue
            }
            // Example: with page 2 and item type 3, the wallpaper gets pageNo 2 and type 8. Item
            // types 4, 5 and any other value not listed keep whatever type the wallpaper was
            // parsed with.
            when (item.type) {
                0 -> item.data!!.type = 0
                1 -> item.data!!.type = 5
                2 -> item.data!!.type = 6
                3 -> item.data!!.type = 8
                6 -> item.data!!.type = 11
            }
            // The same wallpaper instance from the item is added, not a copy, so the field changes
            // above are visible through the input list too.
            detailList.add(item.data!!)
        }
        return detailList
    }

    /**
     * Sends recommendListId as a string with content, which defaults to 0. On success showSuggest
     * runs inside postMain, and only when presenterView is a SuggestView.
     */
    fun postSuggest(recommendListId: String, content: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), recommendListId)
        json.put(StringDecoder.decode(""), content)
        ApiRequests().requestSuggest(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                if (presenterView is SuggestView) {
                    // The reply body is not read; a successful response alone triggers
                    // showSuggest.
                    postMain { (presenterView as SuggestView).showSuggest() }
                }
            }

            override fun onFailure(data: JSONObject?) {
                presenterView?.showError()
            }

        })
    }

    /**
     * Sends id and count. Unlike postSuggest, the success path expects presenterView to be a
     * SuggestView and calls it directly, without postMain.
     */
    @Throws(JSONException::class)
    fun postSuggestCount(id: Int, count: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), id)
        json.put(StringDecoder.decode(""), count)
        ApiRequests().requestSuggestCount(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                (presenterView as SuggestView).showSuggest()
            }

            override fun onFailure(data: JSONObject?) {
                presenterView?.showError()
            }

        })
    }

    /**
     * Sends one key fixed to 0 and parses a single PopularRecommendBean. The result reaches
     * popularView with a non-null assertion.
     */
    fun loadPopularRecommend() {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), 0)

        ApiRequests().requestPopularRecommend(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<PopularRecommendBean>(data.optString(StringDecoder.decode("")), PopularRecommendBean::class.java)

                popularView?.showPopular(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                popularView?.showError()
            }

        })
    }

    /**
     * This setter and withPopularCallback assign popularView; only the second accepts null.
     */
    fun withPopularView(listView: PopularView) {
        this.popularView = listView
    }

    fun withPopularCallback(listView: PopularView?) {
        this.popularView = listView
    }

    /**
     * Takes no parameters and parses one UserInfoBean for userInfoView, set by withUserInfoView or
     * withUserInfoCallback.
     */
    fun loadUserInfo() {
        ApiRequests().requestUserInfo(object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<UserInfoBean>(data.optString(StringDecoder.decode("")), UserInfoBean::class.java)
                userInfoView?.showUserInfo(result!!)
            }

            override fun onFailure(data: JSONObject?) {
                userInfoView?.showError()
            }

        })
    }

    fun withUserInfoView(userInfoView: UserInfoView) {
        this.userInfoView = userInfoView
    }

    fun withUserInfoCallback(userInfoView: UserInfoView?) {
        this.userInfoView = userInfoView
    }

    /**
     * Parses a HomeDayRecommendInfo for the home header. The result is passed on even when null,
     * and only when presenterView is a PagedListView.
     */
    fun postRecommendInfo4HomeHeader() {
        ApiRequests().requestRecommendInfo(object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val result = if (data == null) null else GsonUtils.fromJson<HomeDayRecommendInfo>(data.optString(StringDecoder.decode("")), HomeDayRecommendInfo::class.java)
                if (presenterView is PagedListView) {
                    // The view call is wrapped in postMain, as in postSuggest; the other load
                    // methods call their views directly from the callback.
                    postMain { (presenterView as PagedListView).showRecommendInfo(result) }
                }
            }

            override fun onFailure(data: JSONObject?) {
                presenterView?.showError()
            }

        })
    }

    /**
     * Reports through the two lambdas instead of a view field, so it works without any
     * registration. Exactly one lambda runs per reply: success with the parsed list, or failure on
     * a network failure or a parse exception.
     */
    fun loadBaseBeans(
        page: Int,
        pageSize: Int = 20,
        categoryId: String,
        tagId: String,
        failCallback: () -> Unit,
        successCallback: (data: ArrayList<BaseBean>) -> Unit
    ) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), page)
        json.put(StringDecoder.decode(""), pageSize)
        json.put(StringDecoder.decode(""), categoryId)
        json.put(StringDecoder.decode(""), tagId)
        ApiRequests().requestBaseBeans(json, object : ApiClient.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // parseBaseBeanList throws when the list key is missing or an element is not an
                // object; catching here turns that into failCallback. An exception thrown by
                // successCallback itself also ends up in failCallback.
                try {
                    successCallback(parseBaseBeanList(data))
                } catch (e: Exception) {
                    failCallback()
                }
            }

            override fun onFailure(data: JSONObject?) {
                failCallback()
            }

        })
    }

    /**
     * 解析beanList对象
     */
    @Throws(Exception::class)
    fun parseBaseBeanList(json: JSONObject?): ArrayList<BaseBean> {
        // Items that parseBaseBeanAt rejects are skipped, so the list can hold fewer entries than
        // the reply array, or none.
        val result = ArrayList<BaseBean>()
        if (json == null) {
            return result
        }
        try {
            // optJSONArray gives null when the key is absent; the !! below then throws, and the
            // catch turns that into the generic Exception.
            val list = json.optJSONArray(StringDecoder.decode(""))
            Tag.log(StringDecoder.decode("") + list)
            // Each element is cast to JSONObject. A non-object element throws ClassCastException
            // and abandons the whole list, not just that entry.
            for (i  in 0 until list!!.length()) {
                val bean = parseBaseBeanAt(list.get(i) as JSONObject)
                if(bean != null) {
                    result.add(bean)
                }
            }
            return result
        } catch (e : Exception) {
           // Every failure inside the try is replaced by one new Exception with a decoded message,
           // so callers cannot tell the causes apart.
           throw  Exception(StringDecoder.decode(""))
        }
    }

    /**
     * Picks the bean class from the item's type field; unknown types and parse failures give null.
     */
    private fun parseBaseBeanAt(json: JSONObject): BaseBean? {
        // optInt returns 0 when the key is missing or not numeric, so such items are parsed as
        // WallPaperBean.
        val type = json.optInt(StringDecoder.decode(""))
        val text = json.toString()
        // Stays null for any type without a branch, such as 5 or 8, and parseBaseBeanList then
        // skips the item.
        var bean: BaseBean? = null
        try {
            // Example: an item with type 2 is re-parsed from its full JSON text as a GravityBean,
            // and type 6 as a TouchWallpaperBean. Each branch parses the whole object, not a
            // nested field.
            when (type) {
                0 -> {
                    bean = GsonUtils.fromJson<WallPaperBean>(text, WallPaperBean::class.java)
                }
                // Types 0 and 1 both produce a WallPaperBean; the type value itself is left for
                // the bean's own fields.
                1 -> {
                    bean = GsonUtils.fromJson<WallPaperBean>(text, WallPaperBean::class.java)
                }
                2 -> {
                    bean = GsonUtils.fromJson<GravityBean>(text, GravityBean::class.java)
                }
                3 -> {
                    bean = GsonUtils.fromJson<MagicBean>(text, MagicBean::class.java)
                }
                4 -> {
                    bean = GsonUtils.fromJson<LandingBean>(text, LandingBean::class.java)
                }
                6 -> {
                    bean = GsonUtils.fromJson<TouchWallpaperBean>(text, TouchWallpaperBean::class.java)
                }
                7 -> { // 头像
                    bean = GsonUtils.fromJson<AvatarBean>(text, AvatarBean::class.java)
                }
            }
        } catch (e : Exception) {
            // A Gson failure is logged with its message and not rethrown, so one bad item does not
            // stop the loop in parseBaseBeanList.
            Tag.log(StringDecoder.decode("") + e.message)
        }
        return bean
    }

}
