/*
 * Builds a three-slot wallpaper header inside a FrameLayout. setupHeader inflates the layout, and
 * setGravityHeaderImage1 to 3 fill each slot. Each slot shows a preview image and a tag image
 * chosen by vipFeatures. Tapping a slot reports an event and opens GravityPreviewActivity at that
 * item's index in the full list. Child views are found through a per-id cache. setupHeader must
 * run before the slot setters, taps or events, because they need the inflated views, the container
 * and the lateinit host fragment.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdContainer
import unnamed.AdController
import com.bumptech.glide.Glide
import unnamed.IntTag
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class GravityHeadView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context,
        attrs,
        defStyleAttr, defStyleRes)


    /**
     * Slots are numbered from 1, so slot 1 opens index 0 of beanList. The list is cast to
     * ArrayList, so it must be non-null and an ArrayList at runtime.
     */
    private fun openPreview(position: Int) {
        GravityPreviewActivity.start(context, GravityBeanList().apply {
            this.position = position - 1
            this.listData = beanList as ArrayList
        })
    }

    /**
     * Bean last bound to each slot; it stays null until the matching setter runs.
     */
    private var gravityBean1: GravityBean? = null
    private var gravityBean2: GravityBean? = null
    private var gravityBean3: GravityBean? = null

    private lateinit var hostFragment: Fragment

    private var beanList: List<GravityBean>? = null

    private var container: ViewGroup? = null


    /**
     * Called from setupHeader after the layout is added, because until then findCachedView returns
     * null and the !! throws.
     */
    private fun bindClickListeners() {
        findCachedView<ImageView>(R.id.gravityHeaderImage1)!!.setOnClickListener {
            var gravityBean = gravityBean1
            reportBeanClick(gravityBean)
            openPreview(1)
        }
        findCachedView<ImageView>(R.id.gravityHeaderImage2)!!.setOnClickListener {
            var gravityBean = gravityBean2
            reportBeanClick(gravityBean)
            openPreview(2)
        }
        findCachedView<ImageView>(R.id.gravityHeaderImage3)!!.setOnClickListener {
            var gravityBean = gravityBean3
            reportBeanClick(gravityBean)
            openPreview(3)
        }
    }

    private fun reportBeanClick(gravityBean: GravityBean?) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    private fun loadTagImage(imageView: ImageView, vipFeatures: Int) {
        // Any vipFeatures value other than 1 uses the free-resource tag image.
        val resID = if (vipFeatures == 1) {
            //会员资源
            R.mipmap.ic_list_item_vip_tag
        } else {
            //免费资源
            R.mipmap.bg_3d
        }
        Glide.with(context)
            .load(resID)
            .into(imageView)
    }

    private fun loadPreviewImage(gravityBean1: GravityBean, imageView: ImageView) {
        Glide.with(context)
            .load(gravityBean1.previewImage)
            .into(imageView)
        // Enables the slot view once it has a bean, so its click listener can fire.
        imageView.isEnabled = true
    }

    /**
     * Stores the bean for slot 1 and loads its tag and preview images; the other two setters do
     * the same for their own slots.
     */
    fun setGravityHeaderImage1(gravityBean1: GravityBean) {
        this.gravityBean1 = gravityBean1
        loadTagImage(findCachedView<ImageView>(R.id.imgTag1)!!, gravityBean1.vipFeatures)
        loadPreviewImage(gravityBean1, findCachedView<ImageView>(R.id.gravityHeaderImage1)!!)
    }

    fun setGravityHeaderImage2(gravityBean2: GravityBean) {
        this.gravityBean2 = gravityBean2
        loadTagImage(findCachedView<ImageView>(R.id.imgTag2)!!, gravityBean2.vipFeatures)
        loadPreviewImage(gravityBean2, findCachedView<ImageView>(R.id.gravityHeaderImage2)!!)
    }

    fun setGravityHeaderImage3(gravityBean3: GravityBean) {
        this.gravityBean3 = gravityBean3
        loadTagImage(findCachedView<ImageView>(R.id.imgTag3)!!, gravityBean3.vipFeatures)
        loadPreviewImage(gravityBean3, findCachedView<ImageView>(R.id.gravityHeaderImage3)!!)
    }

    fun setupHeader(container: ViewGroup, hostFragment: Fragment, beanList: List<GravityBean>) {
        this.hostFragment = hostFragment
        this.container=container
        this.beanList = beanList
        // The layout is inflated without a parent, so its root's XML layout params are dropped and
        // MATCH_PARENT is supplied here instead.
        addView(
            LayoutInflater.from(context.applicationContext).inflate(R.layout.gravity_wallpaper_header, null),
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        bindClickListeners()
    }

    /**
     * Maps view ids to views found under this layout; entries stay until clearViewCache runs, even
     * if those views are later replaced.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf<Int, View?>()

    fun clearViewCache() {
        viewCache.clear()
    }

    // Only views that were actually found are cached
    fun <T : View?> findCachedView(id: Int): T? {
        // A miss or a cached null falls through to findViewById, so ids not yet in the hierarchy
        // are looked up again on every call.
        var view = viewCache[id] as T?
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    // Shows an interstitial ad with the configured probability (30 when no config is available)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntTag) {
        val adConfig = AdManager.adConfig
        val closedInsetScreensProbability:Int = adConfig?.closedInsetScreensProbability ?: 30
        // rm ranges from 0 to 99, so with the default of 30 the ad shows when rm is 0 to 29, about
        // 30% of events; a probability of 0 never shows it and 100 or more always does.
        val rm = (Math.random() * 100).toInt()
        Tag.log(StringDecoder.decode("") + rm + StringDecoder.decode("") + closedInsetScreensProbability)
        if (rm < closedInsetScreensProbability) {
            // Uses the container and host fragment stored by setupHeader; hostFragment is lateinit
            // and throws if setupHeader has not run.
            AdController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT)
                .withSkipChecks()
                .withContainer(AdContainer().apply { setContainer(container) }).build().show(hostFragment.requireActivity())
        }
    }
}
