package com.dalritro.pipi.wallpaper.detail.presenter

import android.content.Context
import android.content.Intent
import android.app.Activity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.ActivityInfoProvider
import unnamed.BasePresenter
import unnamed.DetailArgs

/**
 * The presenter of the wallpaper detail page: the wallpapers to page through ([getArgs]), their kind
 * ([getWallpaperType]: 0 dynamic, 1 static), the category they come from and what the page is opened
 * for ([targetScene]). The static starters open [DetailActivity] for a list; the list is handed over
 * here rather than in the intent, as it can be long.
 */
class DetailPresenter(
    private var args: DetailArgs?,
    private val wallpaperType: Int,
    var category: CategoryBean?,
    var targetScene: TargetScene
) : BasePresenter {

    /** What the detail page is opened for: plain viewing, or choosing a text-lock / charging picture. */
    enum class TargetScene {
        NONE,
        SET_TEXT_LOCK,
        SET_CHARGE_ANIM
    }

    fun getArgs(): DetailArgs? = args

    fun getWallpaperType(): Int = wallpaperType

    /** Takes up the list handed over most recently (the page is shown again for a new list). */
    fun reload() {
        val latest = current
        if (latest != null && latest !== this) {
            args = latest.args
            category = latest.category
        }
    }

    companion object {

        /** The presenter of the detail page opened last. */
        private var current: DetailPresenter? = null

        /** Takes the presenter made for the detail page being created. */
        @JvmStatic
        fun obtain(): DetailPresenter =
            current ?: DetailPresenter(null, 0, null, TargetScene.NONE).also { current = it }

        /** The list the detail page opened last was handed (null before any). */
        @JvmStatic
        fun getCurrentArgs(): DetailArgs? = current?.args

        /** The category of the wallpapers on the detail page opened last. */
        @JvmStatic
        fun getCurrentCategory(): CategoryBean? = current?.category

        @JvmStatic
        fun currentCategory(): CategoryBean? = getCurrentCategory()

        fun getCategory(): CategoryBean? = getCurrentCategory()

        @JvmStatic
        fun getSelectedCategory(): CategoryBean? = getCurrentCategory()

        @JvmStatic
        fun queryCurResource(): CategoryBean? = getCurrentCategory()

        /** Opens the detail page on [args]; [type] is the kind of the wallpapers (0 dynamic, 1 static). */
        private fun open(
            context: Context,
            args: DetailArgs,
            pageTag: PageTag,
            type: Int,
            category: CategoryBean?,
            targetScene: TargetScene
        ) {
            current = DetailPresenter(args, type, category, targetScene)
            val intent = Intent(context, DetailActivity::class.java)
            ActivityInfoProvider.attachPageTag(intent, pageTag)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(
            context: Context,
            args: DetailArgs,
            pageTag: PageTag = PageTag.UNKNOWN,
            fromType: Int = 0,
            type: Int = fromType
        ) = open(context, args, pageTag, type, null, TargetScene.NONE)

        @JvmStatic
        fun start(
            context: Context,
            args: DetailArgs,
            type: Int,
            pageTag: PageTag,
            category: CategoryBean?,
            tabIndex: Int = type
        ) = open(context, args, pageTag, tabIndex, category, TargetScene.NONE)

        @JvmStatic
        fun startDetail(
            context: Context,
            args: DetailArgs,
            pageTag: PageTag = PageTag.UNKNOWN,
            anchor: Int = 0,
            sourceTag: PageTag = pageTag,
            sourceId: Int = anchor,
            startMode: Int = 0,
            targetScene: TargetScene = TargetScene.NONE
        ) = open(context, args, sourceTag, startMode, null, targetScene)

        @JvmStatic
        fun startDetailPage(
            context: Context,
            args: DetailArgs,
            pageTag: PageTag = PageTag.UNKNOWN,
            fromType: Int = 0,
            targetScene: TargetScene = TargetScene.NONE
        ) = open(context, args, pageTag, fromType, null, targetScene)

        @JvmStatic
        fun openDetail(
            context: Context,
            args: DetailArgs,
            pageTag: PageTag = PageTag.UNKNOWN,
            categoryBean: CategoryBean? = null,
            tabType: Int = 0,
            sourceType: Int = tabType,
            from: PageTag = pageTag
        ) = open(context, args, from, sourceType, categoryBean, TargetScene.NONE)

        @JvmStatic
        fun openDetailsActivity(context: Context, args: DetailArgs, mATFrom: PageTag = PageTag.UNKNOWN) =
            open(context, args, mATFrom, 0, null, TargetScene.NONE)

        @JvmStatic
        fun startDetailActivity(context: Context, args: DetailArgs, pageTag: PageTag = PageTag.UNKNOWN) =
            open(context, args, pageTag, 0, null, TargetScene.NONE)

        @JvmStatic
        fun showDetail(context: Context, args: DetailArgs, pageTag: PageTag = PageTag.UNKNOWN) =
            open(context, args, pageTag, 0, null, TargetScene.NONE)

        @JvmStatic
        fun launch(context: Context, args: DetailArgs, pageTag: PageTag = PageTag.UNKNOWN, sourceType: Int = 0) =
            open(context, args, pageTag, sourceType, null, TargetScene.NONE)

        @JvmStatic
        fun toDetailPage(context: Context, args: DetailArgs, sourcePage: PageTag = PageTag.UNKNOWN, type: Int = 0) =
            open(context, args, sourcePage, type, null, TargetScene.NONE)

        @JvmStatic
        fun detailPageWithCategory(
            context: Context,
            args: DetailArgs,
            type: Int,
            pageTag: PageTag,
            category: CategoryBean?
        ) = open(context, args, pageTag, type, category, TargetScene.NONE)
    }
}
