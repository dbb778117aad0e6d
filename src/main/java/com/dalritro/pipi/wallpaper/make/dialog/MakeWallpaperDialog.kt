/*
 * Shows a bottom popup with a three-column grid of wallpaper-making options and turns a tap into
 * an editor launch. A tap first goes through PermissionRequester; once it is granted, openItem
 * matches the item's label and asks ActivityRouter to open a video or image picker bound to one
 * editor activity. The picker result comes back through LaunchCallback into startEditor, which
 * wraps each chosen file in MakeWallpaperParameters, starts the editor and closes the popup. The
 * host activity is shared by every step, and the grid adapter is built lazily from dataList.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import java.util.ArrayList

import unnamed.ActivityRouter
import com.luck.picture.lib.config.SelectMimeType
import unnamed.PermissionRequester
import unnamed.ResultCallback3
import unnamed.StringDecoder

class MakeWallpaperDialog(var activity: Activity) : BaseBottomPopupView(activity) {
    /**
     * Six entries whose order sets their grid position; each label is both shown on screen and
     * matched in openItem, so a label change must be made in both places.
     */
    var dataList: List<Adapter.DialogItem> = mutableListOf<Adapter.DialogItem>().apply {
        add(Adapter.DialogItem(StringDecoder.decode(""), R.mipmap.ic_make_dongtai))
        add(Adapter.DialogItem(StringDecoder.decode(""), R.mipmap.ic_make_qq))
        add(Adapter.DialogItem(StringDecoder.decode(""), R.mipmap.ic_make_jingtai))
        add(Adapter.DialogItem(StringDecoder.decode(""), R.mipmap.ic_make_gravity))
        add(Adapter.DialogItem(StringDecoder.decode(""), R.mipmap.ic_make_finger))
        add(Adapter.DialogItem(StringDecoder.decode(""), R.mipmap.ic_make_battery))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        this.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        this.findViewById<RecyclerView>(R.id.rcvList).apply {
            // With three columns, the six entries fill two rows.
            layoutManager = GridLayoutManager(context, 3)
            // Reading the adapter here is its first access, so the lazy block runs now and loads
            // dataList.
            adapter = this@MakeWallpaperDialog.adapter
            this@MakeWallpaperDialog.adapter.setOnItemClickListener { adapter, view, position ->
                try {
                    // Any exception from the cast or the permission request is caught, and the tap
                    // then has no visible effect.
                    requestItemPermission(this@MakeWallpaperDialog.adapter.data[position] as Adapter.DialogItem)
                } catch (ignore: Exception) {
                }
            }
        }
    }

    /**
     * Built once, on first access; reassigning dataList after that does not refresh the grid
     * unless setList is called again.
     */
    val adapter: Adapter by lazy {
        Adapter().apply {
            setList(dataList)
        }
    }

    /**
     * The name is joined from the media id and an underscore, the device identifier, a decoded
     * separator, the current time in milliseconds, another decoded separator and the extension.
     * For example, id 42 begins the name with "42_". If MimeTypeMap knows no extension for the
     * type, the null is appended as the text "null".
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer().append("${id}_")
            .append(DeviceInformation.deviceIdentifier())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
    }

    private fun requestItemPermission(item: Adapter.DialogItem) {
        // openItem runs only from onGranted; a denial leaves the popup open and does nothing.
        PermissionRequester.requestPermission(activity,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    openItem(item)
                }

                override fun onDenied() {
                }
            })
    }

    /**
     * 处理文件选择结果
     */
    inner class LaunchCallback : ResultCallback3<ActivityRouter.RouteResult> {
        /**
         * The route result carries the picker's media type, the editor class chosen in openItem
         * and the selected files.
         */
        override fun call(arg: ActivityRouter.RouteResult) {
            startEditor(arg.mediaType,
                arg.targetClass,
                arg.mediaList)
        }
    }

    /**
     * One editor activity is started for each selected file. A media type other than video or
     * image starts nothing, but the popup is still dismissed.
     */
    private fun startEditor(
        pictureMimeType: Int,
        targetClass: Class<*>,
        result: ArrayList<LocalMedia>
    ) {
        if (pictureMimeType == SelectMimeType.ofVideo()) {
            result.forEach { localMedia ->
                MakeWallpaperParameters().apply {
                    id = localMedia.id.toString()
                    path = localMedia.path
                    // The generated name stands in for the file's own name and is built separately
                    // for each file, so every name gets its own timestamp.
                    name = buildFileName(localMedia.id, localMedia.mimeType)
                    size = localMedia.size
                    mimeType = localMedia.mimeType
                }.let {
                    val intent = Intent(activity, targetClass)
                    // The receiving editor must read the parameters under this same decoded key.
                    intent.putExtra(StringDecoder.decode(""), it)
                    activity.startActivity(intent)
                }
            }
        } else if (pictureMimeType == SelectMimeType.ofImage()) {
            result.forEach { localMedia ->
                MakeWallpaperParameters().apply {
                    id = localMedia.id.toString()
                    path = localMedia.path
                    name = buildFileName(localMedia.id, localMedia.mimeType)
                    size = localMedia.size
                    mimeType = localMedia.mimeType
                }.let {
                    val intent = Intent(activity, targetClass)
                    intent.putExtra(StringDecoder.decode(""), it)
                    activity.startActivity(intent)
                }
            }
        }
        // This runs after every result, including an empty selection, so the popup always closes
        // once the picker returns.
        dismiss()
    }

    private fun openItem(item: Adapter.DialogItem) {
        // The label is compared with each decoded string in order; the first match chooses the
        // route, and a label that matches nothing opens nothing.
        when (item.name) {
            StringDecoder.decode("") -> {
                // openWithVideo and openWithImage choose the picker kind, and the class argument
                // is handed back in the RouteResult. A new LaunchCallback is created for each
                // launch.
                ActivityRouter.openWithVideo(
                    StringDecoder.decode(""),
                    activity,
                    MakeChargeoActivity::class.java,
                    LaunchCallback(),
                )
            }
            StringDecoder.decode("") -> {
                ActivityRouter.openWithImage(
                    StringDecoder.decode(""),
                    activity,
                    MakePictureActivity::class.java,
                    LaunchCallback(),
                )
            }
            StringDecoder.decode("") -> {
                ActivityRouter.openWithVideo(
                    StringDecoder.decode(""),
                    activity,
                    MakeWeChatActivity::class.java,
                    LaunchCallback(),
                )
            }
            StringDecoder.decode("") -> {
                ActivityRouter.openWithImage(
                    StringDecoder.decode(""),
                    activity,
                    MakeLandingActivity::class.java,
                    LaunchCallback(),
                )
            }
            StringDecoder.decode("") -> {
                ActivityRouter.openWithVideo(
                    StringDecoder.decode(""),
                    activity,
                    MakeVideoActivity::class.java,
                    LaunchCallback(),
                )
            }
            StringDecoder.decode("") -> {
                ActivityRouter.openWithImage(
                    StringDecoder.decode(""),
                    activity,
                    MakeMagicActivity::class.java,
                    LaunchCallback(),
                )
            }
        }
    }

    /**
     * Binds each DialogItem to one grid cell.
     */
    class Adapter : BaseQuickAdapter<Adapter.DialogItem, BaseViewHolder>(
        R.layout.item_make_wallpaper_dialog_list
    ) {

        data class DialogItem(
            var name: String,
            var resId: Int
        )

        /**
         * The icon is drawn from the item's mipmap id, and its label is the same string openItem
         * matches against.
         */
        override fun convert(holder: BaseViewHolder, item: DialogItem) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.name
        }
    }

}
