package com.dalritro.pipi.wallpaper.magic

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import unnamed.ActivityInfoProvider
import unnamed.MagicWallpaperLauncher
import unnamed.StringDecoder

/**
 * Shows a magic wallpaper: its picture, the elements it scatters (one chosen) and the button that
 * sets it ([MagicWallpaperLauncher] runs the ad gate and the wallpaper service).
 */
class MagicPreviewActicity : BaseActivity() {

    private val elementAdapter = ElementAdapter()

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initViews() {
        val bean = intent.getSerializableExtra(StringDecoder.decode("")) as? MagicBean ?: MagicBean()
        Glide.with(this).load(bean.previewImage).into(findViewById<ImageView>(R.id.ivMagicPreview))
        findViewById<TextView>(R.id.tvMagicName).text = bean.wallpaperName.orEmpty()

        val elements = findViewById<RecyclerView>(R.id.rvMagicElement)
        elements.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        elements.adapter = elementAdapter
        elementAdapter.setList(bean.elementGroup)
        elementAdapter.setOnItemClickListener { _, _, position -> elementAdapter.updateSelectedPosition(position) }

        findViewById<TextView>(R.id.tvMagicSet).setOnClickListener {
            MagicWallpaperLauncher.showMagicWallpaper(this, bean, findViewById<FrameLayout>(R.id.flMagicAd))
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }

    companion object {
        private var currentCategory: CategoryBean? = null

        /** The category of the magic wallpaper the preview opened last shows. */
        @JvmStatic
        fun getCurrentCategory(): CategoryBean? = currentCategory

        private fun open(context: Context, bean: MagicBean, category: CategoryBean?, pageTag: PageTag) {
            currentCategory = category
            val intent = Intent(context, MagicPreviewActicity::class.java)
            intent.putExtra(StringDecoder.decode(""), bean)
            ActivityInfoProvider.attachPageTag(intent, pageTag)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, bean: MagicBean, category: CategoryBean?) =
            open(context, bean, category, PageTag.UNKNOWN)

        @JvmStatic
        fun start(context: Context, bean: MagicBean, pageTag: PageTag) = open(context, bean, null, pageTag)
    }
}
