/*
 * Gathers helpers for the home-screen widget feature: building Intents that open other apps,
 * settings or pages, drawing laid-out Views into plain or rounded Bitmaps at a widget's pixel
 * size, picking and cropping images, caching app icons as PNG files, and computing calendar
 * figures for date widgets. The object keeps no state of its own. Methods without a Context
 * parameter reach the application Context through MainApplication.instance, so it must be set
 * before they run. Several launch getters share one path: resolvePackageName resolves a probe
 * Intent, and createLaunchIntent turns the package it finds into a launch Intent, giving null when
 * either step finds nothing.
 */
package unnamed

import com.bumptech.glide.Glide

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.thorough.ttbz.R
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * Singleton with no fields, so its methods can be called from any thread that may touch the Views
 * or Context passed in.
 */
object WidgetHelper {
    /**
     * Receives the image paths chosen in pickImage, with empty paths already removed.
     */
    interface ResultCallback {
        fun onResult(paths: List<String>)
    }

    /**
     * Crop engine step used by pickImage. It returns silently when the fragment, source or output
     * is null, so the selection never gets a cropped file in that case.
     */
    private fun showPictureSelector(ratioX: Float, ratioY: Float, fragment: Fragment?, source: Uri?, output: Uri?, allowedTypes: ArrayList<*>?, requestCode: Int) {
        fragment ?: return
        source ?: return
        output ?: return
        val builder = ImageCropBuilder.create(source, output, allowedTypes)
        val options = ImageCropBuilder.CropOptions()
        // The title keeps only the integer parts of the ratio, so 16f and 9f give "16:9", while
        // the float values set the actual crop box.
        options.addAspectRatio(0, AspectRatio(ratioX.toInt().toString()+":"+ratioY.toInt(), ratioX, ratioY))
        builder.setOptions(options)
        // Thumbnails are loaded through Glide and the call is skipped when any argument is null.
        builder.setImageLoader(object : ImageLoader {
            override fun load(context: Context?, url: String?, imageView: ImageView?) {
                context ?: return
                url ?: return
                imageView ?: return
                Glide.with(context).load(url).into(imageView)
            }

            override fun loadBitmap(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int, callback: ImageLoader.Callback2<Bitmap>?) {
            }
        })
        // The requestCode from the crop engine is passed through so the result reaches that
        // engine.
        builder.start(fragment.requireContext(), fragment, requestCode)
    }

    /**
     * Draws the view at w by h pixels and rounds its corners. The default radius is the dimension
     * resource R.dimen.mx, and percentage sets opacity, where 100 means fully opaque.
     */
    fun captureRoundedBitmap(view: View, w: Int, h: Int, radius: Float = view.context.resources.getDimensionPixelSize(R.dimen.mx).toFloat(), percentage: Int = 100): Bitmap {
        var bmp = viewToBitmap(view, w, h)
        bmp = toRoundedBitmap(bmp, radius, percentage)
        return bmp
    }

    /**
     * Applies a decoded pattern, takes capture group 1 and returns the first piece after splitting
     * on a decoded regex. It returns "" when nothing matches or the group is null. Only
     * getRomVersion uses it, on the RomUtils.isXiaomi branch.
     */
    private fun extractFirstPart(input: String): String {
        val pattern = Pattern.compile(StringDecoder.decode(""))
        val matcher = pattern.matcher(input)
        if (matcher.find()) {
            val content = matcher.group(1) ?: return ""
            val versionParts = content.split(StringDecoder.decode("").toRegex(), 0)
            return versionParts.getOrElse(0) { "" }
        }
        return ""
    }

    private fun getReflectedValue(): String {
        return try {
            val reflectedClass = Class.forName(StringDecoder.decode(""))
            val method = reflectedClass.getMethod(StringDecoder.decode(""))
            // The class object is passed as the receiver, which suits a static method. A
            // non-String result raises an exception that the catch turns into "".
            method.invoke(reflectedClass) as? String ?: throw NullPointerException(StringDecoder.decode(""))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Gives false on any reflection failure, so getRomVersion falls through to its plain isHuawei
     * branch.
     */
    private fun isReflectedValueEqual(): Boolean {
        var result = false
        try {
            val reflectedClass = Class.forName(StringDecoder.decode(""))
            val method = reflectedClass.getMethod(StringDecoder.decode(""))
            result = StringDecoder.decode("") == method.invoke(reflectedClass)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Returns null when ShortcutsManager finds no activity name for the package, and every
     * resolve-based getter below passes that null on.
     */
    fun createLaunchIntent(packageName: String): Intent? {
        val context: Context = MainApplication.instance.getApplicationContext()
        val className: String = ShortcutsManager.findActivityName(context, packageName)
        if (className.isNotEmpty()) {
            val intent = Intent(StringDecoder.decode(""))
            intent.addCategory(StringDecoder.decode(""))
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed because the Intent may be
            // started from the application Context or a widget rather than from an Activity.
            intent.addFlags(0x10000000)
            intent.component = ComponentName(packageName, className)
            return intent;
        }
        return null
    }

    /**
     * Builds a WXAPI with a decoded app id and sends a WXLaunchMiniProgram request. The return
     * value of sendReq is not checked.
     */
    fun launchMiniProgram() {
        val appId = StringDecoder.decode("")
        val api = WXAPIFactory.createWXAPI(MainApplication.instance.getApplicationContext(), appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = StringDecoder.decode("")
        req.miniprogramType = 0
        api.sendReq(req)
    }

    /**
     * Maps a grid widget and an item position to a span count, with 4 as the default. For example,
     * Quick_Start_Grid_42 gives 1 at position 4, 3 at position 6, and 4 at position 0 or for any
     * unlisted widget code.
     */
    fun getSpanCount(w: WidgetConfig, position: Int): Int {
        when (w.code) {
            WidgetType.Quick_Start_Grid_22.code -> {
                return when (position) {
                    2 -> 2
                    3 -> 3
                    else -> 4
                }
            }
            WidgetType.Quick_Start_Grid_42.code -> {
                return when (position) {
                    4 -> 1
                    5 -> 2
                    6 -> 3
                    else -> 4
                }
            }
            WidgetType.Quick_Start_Grid_44.code -> {
                return when (position) {
                    7 -> 7
                    else -> 4
                }
            }
            else -> {
                return 4
            }
        }
    }

    /**
     * Paths starting with a decoded prefix are treated as URIs and turned into files through
     * UriUtils. Other paths are decoded directly.
     */
    fun setImageFromPath(path: String, imageView: ImageView): Boolean {
        var success = false
        try {
            val bitmap = if (path.startsWith(StringDecoder.decode(""))) {
                val file = UriUtils.uri2File(Uri.parse(path))
                BitmapFactory.decodeFile(file.path)
            } else {
                BitmapFactory.decodeFile(path)
            }
            // BitmapFactory.decodeFile returns null instead of throwing when it cannot decode, so
            // a null bitmap is still set and still reported as true. Only an exception gives
            // false.
            imageView.setImageBitmap(bitmap)
            success = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return success
    }

    fun getDataUriIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    /**
     * The order of checks matters. The reflected-value branch must come before the plain isHuawei
     * branch, which would otherwise catch every such device. Vivo returns the bare version without
     * a prefix, and unlisted ROMs get "".
     */
    fun getRomVersion(): String {
        return when {
            RomUtils.isHuawei() && isReflectedValueEqual() -> StringDecoder.decode("") + getReflectedValue()
            RomUtils.isHuawei() -> StringDecoder.decode("") + RomUtils.getRomInfo().version
            RomUtils.isXiaomi() -> StringDecoder.decode("") + extractFirstPart(RomUtils.getRomInfo().version)
            RomUtils.isOppo() -> StringDecoder.decode("") + RomUtils.getRomInfo().version
            RomUtils.isVivo() -> RomUtils.getRomInfo().version
            else -> ""
        }
    }

    /**
     * Maps 1 to 12 to decoded names, so the month is 1-based here, unlike Calendar.MONTH. Any
     * other value gives "".
     */
    fun getMonthName(month: Int): String {
        return mapOf(
            1 to StringDecoder.decode(""),
            2 to StringDecoder.decode(""),
            3 to StringDecoder.decode(""),
            4 to StringDecoder.decode(""),
            5 to StringDecoder.decode(""),
            6 to StringDecoder.decode(""),
            7 to StringDecoder.decode(""),
            8 to StringDecoder.decode(""),
            9 to StringDecoder.decode(""),
            10 to StringDecoder.decode(""),
            11 to StringDecoder.decode(""),
            12 to StringDecoder.decode("")
        )[month] ?: ""
    }

    /**
     * Destructuring the IntArray needs at least two elements, read as width then height. A shorter
     * array throws an ArrayIndexOutOfBoundsException.
     */
    fun createLayoutParams(context: Context, ratio: String): ViewGroup.LayoutParams {
        val (width, height) = getSizeFromType(context, ratio)
        return ViewGroup.LayoutParams(width, height)
    }

    fun createWidgetLayoutParams(context: Context, widget: WidgetConfig): ViewGroup.LayoutParams {
        val (width, height) = getWidgetSize(context, widget)
        return ViewGroup.LayoutParams(width, height)
    }

    /**
     * Measuring with EXACTLY forces the given size even on a view that is not attached. Without
     * the layout call the view keeps zero bounds and draws nothing. Bitmap.createBitmap throws
     * when width or height is 0 or less.
     */
    fun viewToBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Assigning flags replaces any flags instead of adding to them.
     */
    fun getNewTaskActionIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Adds every TextView to dest and returns the number of leaf views found. ViewGroups are
     * searched but not counted, so an empty ViewGroup gives 0 and a lone non-group view gives 1. A
     * LinearLayout holding a TextView and a FrameLayout that holds two ImageViews gives 3, with
     * one TextView added.
     */
    fun collectTextViews(view: View?, dest: MutableList<TextView>): Int {
        view ?: return 0
        var count = 0
        if (view !is ViewGroup) {
            count = 1
            if (view is TextView) {
                dest.add(view)
            }
        } else {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                count = if (child is ViewGroup) {
                    count + collectTextViews(child, dest)
                } else {
                    if (child is TextView) {
                        dest.add(child)
                    }
                    count + 1
                }
            }
        }
        return count
    }

    /**
     * Finds the app that handles picking from external images and returns that app's launch Intent
     * instead of the probe Intent.
     */
    fun getGalleryIntent(): Intent? {
        val intent = Intent(StringDecoder.decode(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) null else createLaunchIntent(packageName)
    }

    /**
     * The container's size comes from createLayoutParams with a decoded ratio type, and the child
     * is centred inside it.
     */
    fun wrapCentered(context: Context, child: View): View {
        val container = LinearLayout(context)
        container.layoutParams = createLayoutParams(context, StringDecoder.decode(""))
        container.gravity = Gravity.CENTER
        container.addView(child)
        return container
    }

    /**
     * Divides by 1024 while the size is at least 1024 and a larger unit remains. For example, 1536
     * bytes gives 1.5 with the unit at index 1, and anything past the last unit stays in that
     * unit. Negative input keeps the first unit.
     */
    fun formatFileSize(sizeBytes: Long): String {
        val units = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        var unitIndex = 0
        var size = sizeBytes.toDouble()

        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }

        return String.format(StringDecoder.decode(""), size, units[unitIndex])
    }

    /**
     * Removes any old file first, then writes the icon as PNG. The path is built exactly as in
     * loadAppIcon, so the replace arguments in both methods must stay the same.
     */
    fun saveAppIcon(context: Context, item: QuickStartAppBean) {
        val bitmap = item.bitmap ?: return
        val filePath = CacheFileHelper.getCacheFilePath(context, item.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode("")))

        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath)
        }

        if (FileUtils.createOrExistsFile(filePath)) {
            val iconFile = File(filePath)
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(iconFile))
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + filePath)
        }
    }

    /**
     * The SDK check comes first so isRequestPinAppWidgetSupported, added in API 26, is only read
     * on O or later. A supported vendor ROM is also required.
     */
    fun isPinWidgetSupported(): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.instance);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) && appWidgetManager.isRequestPinAppWidgetSupported
    }

    fun getActionUriIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    /**
     * Day of month as a percent of the month's actual length. Day 15 of a 30-day month gives 50.0,
     * and the last day gives 100.0.
     */
    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val total = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return day.toFloat() / total * 100
    }

    fun getNewTaskIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun captureView(view: View): Bitmap {
        return ViewCapture.capture(view)
    }

    fun getDefaultAppIntent(): Intent? {
        val intent = Intent(StringDecoder.decode(""))
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) null else createLaunchIntent(packageName)
    }

    /**
     * A black rounded rectangle is drawn first as a mask. The SRC_IN mode then keeps the source
     * only where that mask is painted, so the corners end up transparent.
     */
    fun toRoundedBitmap(source: Bitmap, radius: Float, percentage: Int): Bitmap {
        val canvasBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(canvasBitmap)
        val paint = Paint()
        val srcRect = Rect(0, 0, source.width, source.height)
        val rectF = RectF(0f, 0f, source.width * 1f, source.height * 1f)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.BLACK
        canvas.drawRoundRect(rectF, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Turns the percentage into an 8-bit alpha using integer maths. For example, 50 gives 127
        // and 100 gives 255.
        paint.alpha = percentage * 255 / 100;
        canvas.drawBitmap(source, srcRect, srcRect, paint)
        return canvasBitmap
    }

    /**
     * A null intent leaves the view without a click action. With FLAG_UPDATE_CURRENT, a
     * PendingIntent whose requestCode and Intent match an existing one reuses it and replaces its
     * extras, so each distinct target needs its own requestCode.
     */
    fun bindClickIntent(views: RemoteViews, context: Context, viewId: Int, requestCode: Int, intent: Intent?) {
        if (intent == null) return
        val pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(viewId, pendingIntent)
    }

    /**
     * Returns days, hours and minutes left until the last millisecond of this year, with month 11
     * being December because Calendar months are 0-based. At Dec 30 22:00:00.000 the difference is
     * 1 day 1 h 59 min 59.999 s, which gives [1, 1, 59].
     */
    fun getTimeUntilYearEnd(): IntArray {
        val now = Calendar.getInstance()
        val endOfYear = Calendar.getInstance().apply {
            set(now.get(Calendar.YEAR), 11, 31, 23, 59, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val diff = endOfYear.timeInMillis - now.timeInMillis
        val days = diff / (24 * 60 * 60 * 1000)
        // The remainder after whole days is divided into hours. The next line does the same for
        // minutes after whole hours, and seconds are dropped.
        val hours = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        val minutes = diff % (60 * 60 * 1000) / (60 * 1000)
        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }

    /**
     * Works like getGalleryIntent: it resolves a decoded action and URI to a package and returns
     * null when no activity matches.
     */
    fun getLaunchUriIntent(): Intent? {
        val uri = Uri.parse(StringDecoder.decode(""))
        val intent = Intent(StringDecoder.decode(""), uri)
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) null else createLaunchIntent(packageName)
    }

    fun getDefaultActionIntent(): Intent? {
        val intent = Intent(StringDecoder.decode(""))
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) null else createLaunchIntent(packageName)
    }

    /**
     * Today does not count, so the last day of the month gives 0 and the 1st of a 31-day month
     * gives 30.
     */
    fun getDaysLeftInMonth(): Int {
        val now = Calendar.getInstance()
        val today = now.get(Calendar.DAY_OF_MONTH)
        return now.getActualMaximum(Calendar.DAY_OF_MONTH) - today
    }

    fun createPackageActionIntent(): Intent {
        val intent = Intent(StringDecoder.decode(""))
        intent.setPackage(StringDecoder.decode(""));
        intent.action = StringDecoder.decode("")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        return intent
    }

    /**
     * With Sunday as the first day of the week, setting DAY_OF_WEEK moves to this week's Sunday.
     * The loop then records seven day-of-month numbers, which wrap at a month boundary, for
     * example 29, 30, 1, 2, 3, 4, 5.
     */
    fun getWeekDates(): IntArray {
        val dates = IntArray(7)
        val calendar = Calendar.getInstance() // 获取当前日期
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY) // 设置当前周的第一天

        for (i in 0..6) {
            dates[i] = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return dates
    }

    @SuppressLint("WrongConstant")
    fun getLauncherIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            component = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
            putExtra(StringDecoder.decode(""), true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * An explicit component plus an action, with no flags, so the caller must supply NEW_TASK when
     * starting it outside an Activity.
     */
    fun getComponentActionIntent(): Intent {
        return Intent().apply {
            component = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
            action = StringDecoder.decode("")
        }
    }

    /**
     * 获取星期几的名称
     *
     * @return 星期几的名称
     */
    fun getWeekdayName(): String {
        return when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> StringDecoder.decode("")
            Calendar.MONDAY -> StringDecoder.decode("")
            Calendar.TUESDAY -> StringDecoder.decode("")
            Calendar.WEDNESDAY -> StringDecoder.decode("")
            Calendar.THURSDAY -> StringDecoder.decode("")
            Calendar.FRIDAY -> StringDecoder.decode("")
            Calendar.SATURDAY -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Draws the view at the pixel size for the widget's category, as given by getWidgetSize.
     */
    fun captureWidgetBitmap(view: View, widgetObj: WidgetConfig): Bitmap {
        val (width, height) = getWidgetSize(view.context, widgetObj)
        return viewToBitmap(view, width, height)
    }

    /**
     * Opens a gallery of images only, with no camera. selectionMode 1 allows one pick and any
     * other mode allows two. Each pick passes through showPictureSelector for cropping at
     * ratioX:ratioY.
     */
    fun pickImage(context: Context, selectionMode: Int, ratioX: Float, ratioY: Float, callback: ResultCallback) {
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(selectionMode)
            .isDisplayCamera(false)
            .isGif(true)
            .setFilterMaxFileSize((20 * 1024).toLong())
            .setMaxSelectNum(if (selectionMode == 1) 1 else 2)
            .setCropEngine(CropEngineFactory.createEngine())
            .setCropEngine(CropFileEngine { fragment, source, output, allowedTypes, requestCode ->
                showPictureSelector(ratioX, ratioY, fragment, source, output, allowedTypes, requestCode)
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result ?: return
                    // A null result is ignored and onCancel does nothing, so the callback only
                    // ever runs with a result list, which can be empty once empty paths are
                    // dropped.
                    callback.onResult(result.map { it.availablePath }.filter { it.isNotEmpty() })
                }

                override fun onCancel() {}
            })
    }

    fun getWidgetSize(context: Context, widgetObj: WidgetConfig): IntArray {
        return getSizeFromType(context, widgetObj.category)
    }

    /**
     * Clamps alpha times 255 to 0..255 and places it in the top byte over the colour's RGB bits.
     * Because those bits are masked to the low 24, adding is the same as OR. For example, 0.5 over
     * 0xFF123456 gives 0x7F123456.
     */
    fun withAlpha(alpha: Float, baseColor: Int): Int {
        val a = min(255, max(0, (alpha * 255).toInt())) shl 24
        val rgb = 0x00ffffff and baseColor
        return a + rgb
    }

    /**
     * Same as captureRoundedBitmap, but the size comes from the widget's category.
     */
    fun captureRoundedWidget(view: View, widgetObj: WidgetConfig, radius: Float = view.context.resources.getDimensionPixelSize(R.dimen.mx).toFloat(), percentage: Int = 100): Bitmap {
        val (width, height) = getWidgetSize(view.context, widgetObj)
        var bmp = viewToBitmap(view, width, height)
        bmp = toRoundedBitmap(bmp, radius, percentage)
        return bmp
    }

    /**
     * Every size lookup in this object ends here, keyed by a category or ratio type string.
     */
    fun getSizeFromType(context: Context, type: String): IntArray {
        return WidgetSizeHelper.getRatioDimens(context, type)
    }

    fun getViewUriIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    fun buildViewIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    fun createWidgetUpdateIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    /**
     * NEW_TASK lets this start from a widget or the application Context.
     */
    fun getBrowserIntent(): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(StringDecoder.decode(""))).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun getWifiIntent(): Intent {
        return Intent(Settings.ACTION_WIFI_SETTINGS).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Targets MyLauncherActivity in this app's own package and names WidgetFragment in an extra
     * for that activity to read.
     */
    fun createWidgetPickerIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            addCategory(StringDecoder.decode(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringDecoder.decode(""), WidgetFragment::class.java.name)
            component = ComponentName(
                MainApplication.instance.getApplicationContext().packageName,
                MyLauncherActivity::class.java.name
            )
        }
    }

    fun getUriLaunchIntent(): Intent? {
        val uri = Uri.parse(StringDecoder.decode(""))
        val intent = Intent(StringDecoder.decode(""), uri)
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) null else createLaunchIntent(packageName)
    }

    /**
     * MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT. It returns ""
     * when nothing resolves, which the getters turn into null.
     */
    fun resolvePackageName(intent: Intent): String {
        val context = MainApplication.instance.getApplicationContext()
        val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfo?.activityInfo?.packageName ?: ""
    }

    /**
     * Reads the PNG written by saveAppIcon. It returns null when the file is missing or cannot be
     * decoded.
     */
    fun loadAppIcon(context: Context, appBean: QuickStartAppBean): Bitmap? {
        val fPath = CacheFileHelper.getCacheFilePath(context, appBean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode("")))
        val file = File(fPath)
        return if (file.exists()) {
            val bitmap: Bitmap? = BitmapFactory.decodeFile(fPath)
            bitmap
        } else null
    }
}
