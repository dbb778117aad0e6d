/*
 * Shows a three-column grid of the user's wallpapers of one kind, fetched by the post type code in
 * the intent, and lets the user tap to mark some of them up to a cap. The grid and the chosen set
 * share positions into items. Taps add or remove positions, and confirm turns them back into beans
 * in tap order, posts them in an AddWallpaperEvent and closes the page.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AddWallpaperEvent
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.StringDecoder

/**
 * Chooses wallpapers to add to the multi-wallpaper set from the user's collected, downloaded or recently
 * seen ones ([PostType], from the intent's [postTypeKey]); the chosen ones go back in an
 * [AddWallpaperEvent]. A failed request leaves the list empty.
 */
class MulticlassWallpaperListAct : AppCompatActivity() {

    /** Which of the user's wallpapers the list shows. */
    enum class PostType(val code: Int) {
        /**
         * The code is what load sends as postType and what getPostTypeFrom maps back to a
         * lower-case name.
         */
        COL(1),
        DOWNLOAD(2),
        HISTORY(3)
    }

    private val items = ArrayList<WallPaperBean>()
    /**
     * Adapter positions of the tapped items. A LinkedHashSet keeps tap order and ignores repeats,
     * so confirm posts beans in the order they were picked.
     */
    private val chosen = LinkedHashSet<Int>()
    private val adapter = GridAdapter()
    private var maxCount = MAX_WALLPAPERS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val postType = intent.getIntExtra(postTypeKey, PostType.COL.code)
        val lastIndex = intent.getIntExtra(StringDecoder.decode(""), 0)
        // The room left under the fixed maximum, never below 1. With an intent value of 7 the cap
        // is 3; with 12 it would be -2 and is raised to 1.
        maxCount = (MAX_WALLPAPERS - lastIndex).coerceAtLeast(1)
        val list = RecyclerView(this).apply {
            layoutManager = GridLayoutManager(this@MulticlassWallpaperListAct, 3)
            adapter = this@MulticlassWallpaperListAct.adapter
        }
        val confirm = Button(this).apply {
            text = StringDecoder.decode("")
            setOnClickListener { confirm() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(confirm, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
        })
        load(postType)
    }

    private fun load(postType: Int) {
        val params = JSONObject().apply { put("postType", postType) }
        ApiRequests().request(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // No data array, or a body Gson cannot parse, leaves the list as it is.
                val array = json?.optJSONArray("data") ?: return
                val list = try {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        array.toString(), object : TypeToken<ArrayList<WallPaperBean>>() {}.type
                    )
                } catch (e: Exception) {
                    null
                } ?: return
                // The response may arrive after finish, so a closing activity is not updated.
                if (isFinishing) return
                items.clear()
                items.addAll(list)
                adapter.notifyDataSetChanged()
            }

            override fun onFailure(json: JSONObject?) {
            }
        })
    }

    private fun confirm() {
        if (chosen.isNotEmpty()) {
            // Positions are mapped to beans only now. Nothing is posted when nothing was picked,
            // but the page closes either way.
            EventBus.getDefault().post(AddWallpaperEvent(ArrayList(chosen.map { items[it] })))
        }
        finish()
    }

    private inner class GridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each cell is a third of the screen width and 16:9 tall: a 1080 px screen gives 360
            // by 640.
            val width = parent.resources.displayMetrics.widthPixels / 3
            return object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 16 / 9)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val image = holder.itemView as ImageView
            // Falls back to the full image when the resized one is empty.
            Glide.with(image).load(item.reSizeImg.ifEmpty { item.wallpaperImg }).into(image)
            image.alpha = if (chosen.contains(position)) 0.5f else 1f
            image.setOnClickListener {
                // Reads the holder's position at tap time, not the one captured at bind.
                val index = holder.bindingAdapterPosition
                // A chosen item is unchosen. An unchosen one is added only while under maxCount,
                // so taps past the cap do nothing.
                if (!chosen.remove(index) && chosen.size < maxCount) chosen.add(index)
                // Rebinding redraws the cell at half alpha when chosen.
                notifyItemChanged(index)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        private const val MAX_WALLPAPERS = 10
        /**
         * The intent key that onCreate reads for the PostType code.
         */
        const val postTypeKey = "multiclass_post_type"

        /** The operation name reported for [code]. */
        @JvmStatic
        fun getPostTypeFrom(code: Int): String =
            PostType.values().firstOrNull { it.code == code }?.name?.lowercase() ?: ""
    }
}
