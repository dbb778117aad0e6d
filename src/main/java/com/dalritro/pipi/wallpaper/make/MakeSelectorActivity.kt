/*
 * Shows six maker entries and routes the user from one entry to media picking and then to a maker
 * screen. initViews styles each entry and initBackTitle attaches a click handler to it. Each
 * handler asks PermissionRequester for permission. If permission is granted, it asks
 * ActivityRouter to pick videos or pictures for a target activity class. The router's result
 * returns through RouteResultCallback into onMediaSelected, which starts the target screen with
 * one MakeWallpaperParameters per media. View lookups go through viewCache, and onStart and the
 * close button each record a tracking event.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.ActivityRouter
import com.luck.picture.lib.config.SelectMimeType
import unnamed.PermissionRequester
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * The base type supplies the hooks overridden here: layout id, view setup, click wiring, view
 * cache, media selection and cancel.
 */
class MakeSelectorActivity: OnResultCallbackListener<Any>() {
    /**
     * The router calls this adapter back with its RouteResult. It is inner so it can reach the
     * owning activity's onMediaSelected, and each click handler creates a fresh instance.
     */
    inner class RouteResultCallback : ResultCallback3<ActivityRouter.RouteResult> {
        override fun call(data: ActivityRouter.RouteResult) {
            // Request type, target class and media list are passed on unchanged, so the type
            // chosen by the router decides which branch of onMediaSelected runs.
            onMediaSelected(data.requestType, data.targetClass, data.medias)
        }
    }

    /**
     * Opens the target maker screen once for every selected media.
     */
    override fun onMediaSelected(type: Int, clazz: Class<*>, medias: ArrayList<LocalMedia>) {
        // Only the video and image types start anything; any other type, or an empty list, opens
        // no screen. Both branches build identical parameters, so the type only gates whether
        // screens are started.
        if (SelectMimeType.ofVideo() == type) {
            medias.forEach { media ->
                val parameters = MakeWallpaperParameters()
                // The numeric media id is stored as text, for example 42 becomes "42".
                parameters.id = media.id.toString()
                parameters.path = media.path
                // The name is generated by buildFileName rather than taken from the media, so it
                // mixes the media id, device id and current time.
                parameters.name =
                    buildFileName(media.id, media.mimeType)

                parameters.size = media.size
                parameters.mimeType = media.mimeType

                // One startActivity per media, so picking three items opens three maker screens in
                // turn. Each receives its own parameters under a decoded key.
                startActivity(Intent(this, clazz).apply {
                    putExtra(
                        StringDecoder.decode(""),
                        parameters
                    )
                })
            }
        } else if (SelectMimeType.ofImage() == type) {
            medias.forEach { media ->
                val parameters = MakeWallpaperParameters()
                parameters.id = media.id.toString()
                parameters.path = media.path
                parameters.name =
                    buildFileName(media.id, media.mimeType)

                parameters.size = media.size
                parameters.mimeType = media.mimeType

                startActivity(Intent(this, clazz).apply {
                    putExtra(
                        StringDecoder.decode(""),
                        parameters
                    )
                })
            }
        }
    }

    /**
     * Cancelling the pick leaves this screen as it is and opens nothing.
     */
    override fun onCancel() {
            // Do nothing
    }

    /**
     * Maps a view id to the View found for it. findCachedView fills it lazily and clearViewCache
     * empties it.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        val cache = viewCache
        // The lambda's return null leaves findCachedView before getOrPut can store anything, so a
        // missing id is not cached and is searched again on the next call.
        val cachedView = cache.getOrPut(id) { findViewById<View>(id) ?: return null }
        return cachedView
    }

    /**
     * This layout must hold every id used below, since the callers apply !! and throw
     * NullPointerException when a lookup returns null.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the event is also recorded when the user comes back from a
        // maker screen.
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), refer = StringDecoder.decode(""))
        )
    }

    override fun initViews() {
        // Each entry contains the same child ids makeIcon and makeName, which are looked up inside
        // that entry. Only the background, icon and label differ between the six blocks.
        findCachedView(R.id.makeVideo)!!.background = applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findCachedView(R.id.makeVideo)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_video_logo)
        findCachedView(R.id.makeVideo)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makeLanding)!!.background = applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findCachedView(R.id.makeLanding)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_landing_logo)
        findCachedView(R.id.makeLanding)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makeMagic)!!.background = applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findCachedView(R.id.makeMagic)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_magic_logo)
        findCachedView(R.id.makeMagic)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makeWeChat)!!.background = applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findCachedView(R.id.makeWeChat)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_wechat_logo)
        findCachedView(R.id.makeWeChat)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makeCharge)!!.background = applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findCachedView(R.id.makeCharge)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_charge_logo)
        findCachedView(R.id.makeCharge)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        findCachedView(R.id.makePicture)!!.background = applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findCachedView(R.id.makePicture)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_picture_logo)
        findCachedView(R.id.makePicture)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")
    }

    /**
     * Joins the media id, an underscore, the device id, a decoded piece, the current time in
     * milliseconds, another decoded piece and the extension. For id 7 and "video/mp4" the
     * extension is "mp4", so the name starts "7_" and ends with "mp4". An unknown type makes
     * getExtensionFromMimeType return null, and StringBuffer then appends the text "null".
     */
    private fun buildFileName(id: Long, mineType: String): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mineType)
        return StringBuffer()
            .append("${id}_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
    }

    /**
     * The activity is captured as self so the handlers and their anonymous permission callbacks
     * refer to it explicitly. The close view is cast to ImageView, which throws ClassCastException
     * if the layout holds another type.
     */
    override fun initBackTitle() {
        val self = this

        findCachedView(R.id.makeVideo)!!.setOnClickListener { onVideoClick(self, it) }
        findCachedView(R.id.makePicture)!!.setOnClickListener { onPictureClick(self, it) }
        findCachedView(R.id.makeCharge)!!.setOnClickListener { onChargeClick(self, it) }
        findCachedView(R.id.makeWeChat)!!.setOnClickListener { onWeChatClick(self, it) }
        findCachedView(R.id.makeMagic)!!.setOnClickListener { onMagicClick(self, it) }
        findCachedView(R.id.makeLanding)!!.setOnClickListener { onLandingClick(self, it) }
        (findCachedView(R.id.makeClose) as ImageView).setOnClickListener { onCloseClick(self, it) }
    }

    /**
     * Every entry handler follows this pattern: permission first, then the router. The WeChat,
     * video and charge entries pick videos, while picture, magic and landing pick pictures.
     */
    private fun onWeChatClick(self: MakeSelectorActivity, view: View) {
        PermissionRequester.requestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // The picked videos come back through RouteResultCallback, and onMediaSelected
                // then opens MakeWeChatActivity once per video.
                ActivityRouter.selectVideo(
                    StringDecoder.decode(""),
                    self,
                    MakeWeChatActivity::class.java,
                    self.RouteResultCallback()
                )
            }

            // On denial nothing happens, and the user stays on this screen.
            override fun onDenied() {

            }
        })
    }

    /**
     * finish only schedules the activity to close, so the tracking call below still runs.
     */
    private fun onCloseClick(self: MakeSelectorActivity, view: View) {
        self.finish()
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

    private fun onPictureClick(self: MakeSelectorActivity, view: View) {
        PermissionRequester.requestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // The picked pictures come back through RouteResultCallback and open
                // MakePictureActivity once per picture.
                ActivityRouter.selectPicture(
                    StringDecoder.decode(""),
                    self,
                    MakePictureActivity::class.java,
                    self.RouteResultCallback()
                )
            }

            override fun onDenied() {

            }
        })
    }

    private fun onVideoClick(self: MakeSelectorActivity, view: View) {
        PermissionRequester.requestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // The picked videos open MakeVideoActivity, one screen per video.
                ActivityRouter.selectVideo(
                    StringDecoder.decode(""),
                    self,
                    MakeVideoActivity::class.java,
                    self.RouteResultCallback()
                )
            }

            override fun onDenied() {

            }
        })

    }

    private fun onMagicClick(self: MakeSelectorActivity, view: View) {
        PermissionRequester.requestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // Picture selection here leads to MakeMagicActivity through the same callback
                // path.
                ActivityRouter.selectPicture(
                    StringDecoder.decode(""),
                    self,
                    MakeMagicActivity::class.java,
                    self.RouteResultCallback()
                )
            }

            override fun onDenied() {

            }
        })
    }

    private fun onChargeClick(self: MakeSelectorActivity, view: View) {
        PermissionRequester.requestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // Video selection here leads to MakeChargeoActivity through the same callback
                // path.
                ActivityRouter.selectVideo(
                    StringDecoder.decode(""),
                    self,
                    MakeChargeoActivity::class.java,
                    self.RouteResultCallback()
                )
            }

            override fun onDenied() {

            }
        })
    }

    private fun onLandingClick(self: MakeSelectorActivity, view: View) {
        PermissionRequester.requestPermission(self, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // Picture selection here leads to MakeLandingActivity through the same callback
                // path.
                ActivityRouter.selectPicture(
                    StringDecoder.decode(""),
                    self,
                    MakeLandingActivity::class.java,
                    self.RouteResultCallback()
                )
            }

            override fun onDenied() {

            }
        })
    }
}
