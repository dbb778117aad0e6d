package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * view is a var, so callbacks use whichever view is set when the reply arrives, not the one set at
 * request time.
 */
class WallPaperLoader(var view: BaseView) {

    fun loadWallPapers(sortingType: Int, page: Int, screenType: Int = 0){

        val jsonObject = JSONObject().apply {
            put(StringFixer.myObfuscator0(""), sortingType)
            put(StringFixer.myObfuscator0(""), page)
            put(StringFixer.myObfuscator0(""), screenType)
        }

        // The method returns nothing; results reach the view only through this callback.
        ApiRequests().sendPayloadDefault(jsonObject, object : ApiClient.JsonCallback {
            // A null reply leaves data null and the !! then throws NullPointerException; the cast
            // also requires view to be a WallPaperListView, or ClassCastException is thrown.
            override fun onSuccess(jsonObject: JSONObject?) {

                val data = jsonObject?.let { json ->
                    val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(json.optString(StringFixer.myObfuscator0("")), GsonUtils.getListType(WallPaperBean::class.java))
                    list
                }

                (view as WallPaperListView).showWallPapers(data!!)

            }
            override fun onFailure(jsonObject: JSONObject?) {
                view.showError()
            }
        })
    }

    fun loadTagGroups(screenType: Int, direction: Int, sortType: Int = 0) {
        val mainContentObject = JSONObject()

        mainContentObject.put(StringFixer.myObfuscator0(""), screenType)
        mainContentObject.put(StringFixer.myObfuscator0(""), direction)
        mainContentObject.put(StringFixer.myObfuscator0(""), sortType)

        ApiRequests().sendWithBody3(mainContentObject, object : ApiClient.JsonCallback {

            override fun onSuccess(jsonObject: JSONObject?) {

                val listData = jsonObject?.let { json ->
                    val list: ArrayList<TagGroupBean> = GsonUtils.fromJson(json.optString(StringFixer.myObfuscator0("")), GsonUtils.getListType(TagGroupBean::class.java))
                    list
                }

                // A view that is not a TagGroupListView gets nothing, and listData is passed on
                // even when the reply was null.
                if (view is TagGroupListView)
                    (view as TagGroupListView).showTagGroups(listData)
            }

            override fun onFailure(jsonObject: JSONObject?) {
                view.showError()
            }
        })
    }

    fun loadGravities(screenType: Int, direction: Int, sortType: Int = 0){
        val mainContentObject = JSONObject()
        mainContentObject.put(StringFixer.myObfuscator0(""), screenType)
        mainContentObject.put(StringFixer.myObfuscator0(""), direction)
        mainContentObject.put(StringFixer.myObfuscator0(""), sortType)

        // Same body shape as loadTagGroups, sent through postFinalObject instead.
        ApiRequests().postFinalObject(mainContentObject, object : ApiClient.JsonCallback {
            // Needs a non-null reply and a GravityListView view, or the !! and the cast throw.
            override fun onSuccess(jsonObject: JSONObject?) {

                val data = jsonObject?.let { json ->
                    val list: ArrayList<GravityBean> = GsonUtils.fromJson(json.optString(StringFixer.myObfuscator0("")), GsonUtils.getListType(GravityBean::class.java))
                    list
                }

                (view as GravityListView).showGravities(data!!)
            }

            override fun onFailure(jsonObject: JSONObject?) {
                view.showError()
            }

        })
    }

    fun loadWallPapersByCategory(fType: Int,
                                 field: String,
                                 sType: Int=10,
                                 sortingType: Int = 0){

        // field is compared by equality against four StringFixer values in order; the first match
        // picks the URL and anything unmatched takes the else value.
        val url: String = when(field){
            StringFixer.myObfuscator0("") ->{
                StringFixer.myObfuscator0("")
            }
            StringFixer.myObfuscator0("") ->{
                StringFixer.myObfuscator0("")
            }
            StringFixer.myObfuscator0("") ->{
                StringFixer.myObfuscator0("")
            }
            StringFixer.myObfuscator0("") ->{
                StringFixer.myObfuscator0("")
            }
            else ->{
                StringFixer.myObfuscator0("")
            }
        }

        val jsonObject = JSONObject().apply {
            put(StringFixer.myObfuscator0(""), fType)
            put(StringFixer.myObfuscator0(""), sType)
            put(StringFixer.myObfuscator0(""), sortingType)
        }

        // The chosen url travels alongside the body.
        ApiRequests().sendWithField(jsonObject, url, object : ApiClient.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {

                val data = jsonObject?.let { json ->
                    val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(json.optString(StringFixer.myObfuscator0("")), GsonUtils.getListType(WallPaperBean::class.java))
                    list
                }
                // The type check guards only the cast; a null reply still makes data!! throw.
                if (view is CategoryWallPaperView){
                    (view as CategoryWallPaperView).showCategoryWallPapers(data!!)
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {
                view.showError()
            }

        })
    }
}
