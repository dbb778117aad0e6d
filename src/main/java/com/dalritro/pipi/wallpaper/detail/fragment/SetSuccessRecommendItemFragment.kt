/*
 * Shows one recommendation tab as a two-column grid, filled by a backend request keyed by the tab
 * code, the set wallpaper's id and the scene. The setters must run before the view is created,
 * because onViewCreated wires the click listener and starts the load, and the adapter is built
 * lazily with whatever tabCode holds at first use. A tap passes the tapped item and this tab's
 * code to the callback, if one was set.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.SetSuccessRecommendClickCallback
import unnamed.StringDecoder

/**
 * One tab of the recommendations shown after a wallpaper was set: loads the tab's items for the set
 * wallpaper and scene from the backend and shows them; tapping one hands it (with the tab) to the
 * callback. A failed request leaves the tab empty.
 */
class SetSuccessRecommendItemFragment : Fragment() {
    private var tabCode: String = ""
    private var bean: BaseBean? = null
    private var scene: SetSuccessScene? = null
    private var clickCallback: SetSuccessRecommendClickCallback? = null
    /**
     * Built on first access in onCreateView, so a tab code set after that never reaches the
     * adapter.
     */
    private val adapter by lazy { SetSuccessRecommendListAdapter(tabCode) }

    fun setTabCode(tabCode: String) {
        this.tabCode = tabCode
    }

    fun setBean(bean: BaseBean?) {
        this.bean = bean
    }

    fun setScene(scene: SetSuccessScene?) {
        this.scene = scene
    }

    fun setClickCallback(callback: SetSuccessRecommendClickCallback) {
        clickCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, 2)
            adapter = this@SetSuccessRecommendItemFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnItemClickListener { _, _, position ->
            clickCallback?.onItemClick(adapter.getItem(position), tabCode)
        }
        load()
    }

    private fun load() {
        val params = JSONObject().apply {
            put("tabCode", tabCode)
            // With no bean the request sends an empty id; with no scene it sends -1.
            put("id", bean?.getExecId() ?: "")
            put("scene", scene?.code ?: -1)
        }
        ApiRequests().request(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A missing data array, or one Gson cannot parse, leaves the tab unchanged.
                val array = json?.optJSONArray("data") ?: return
                val list = try {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        array.toString(), object : TypeToken<ArrayList<WallPaperBean>>() {}.type
                    )
                } catch (e: Exception) {
                    null
                } ?: return
                // The response can arrive after the fragment is detached, so the list is set only
                // while the fragment is added.
                if (isAdded) adapter.setList(list)
            }

            // Failures are ignored, which leaves the tab empty.
            override fun onFailure(json: JSONObject?) {
            }
        })
    }
}
