/*
 * Base screen for wallpaper making, where subclasses supply the mode, directory, size limit, names
 * and the final performMake step. The making parameters come from the launching intent. The set
 * button checks the usage limits and the size limit, records an event and starts an upload through
 * the presenter. The presenter reports back through onLoadError or onMakeFinished. Both hide the
 * loading view, and onMakeFinished then hands over to performMake. Views are looked up through a
 * per-id cache.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.IOException
import unnamed.AndroidApi
import unnamed.MakeView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallpaperStorage
import unnamed.WallpaperUploader

abstract class MakeBaseActivity : BaseActivity(), MakeView {

    /**
     * Built while this base class is constructed, so the subclass getMakeMode and getSaveDir run
     * before the subclass's own properties are initialized and must not depend on them.
     */
    private val presenter = WallpaperUploader(getMakeMode(), getSaveDir(), this)
    private var parameters: MakeWallpaperParameters? = null

    /**
     * Both counts are read once when the activity is created, so later changes to the stored
     * values are not seen until a new instance.
     */
    private val usageCount =
        AndroidApi.getPreferences().getInt(StringDecoder.decode(""), 0)
    private val trialCount =
        AndroidApi.getPreferences().getInt(StringDecoder.decode(""), 0)
    abstract fun getMakeType(): String

    abstract fun getEventName(): String

    abstract fun getPageName(): String

    abstract fun getFilePrefix(): String

    abstract fun getSaveDir(): String

    abstract fun getMaxSize(): Long

    abstract fun getMakeMode(): Int

    fun getParameters(): MakeWallpaperParameters? {
        return parameters
    }

    fun getUsageCount(): Int {
        return usageCount
    }

    fun getTrialCount(): Int {
        return trialCount
    }

    @Throws(IOException::class)
    abstract fun performMake()

    fun setParameters(parameters: MakeWallpaperParameters?) {
        this.parameters = parameters
    }

    override fun initViews() {
        findCachedView(R.id.loadingView)!!.findViewById<TextView>(R.id.loadingName).text = StringDecoder.decode("")

        findCachedView(R.id.tvSetWallpaper)!!.setOnClickListener {
            // Paid modes stop at 50 uses and mode 0 stops at 50 trials. Other modes skip both
            // limits.
            if (isPaidType() && usageCount >= 50) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            } else if (getMakeMode() == 0 && trialCount >= 50) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    getEventName(),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaper_type = getMakeType()
                )
            )
            // Only files up to getMaxSize are accepted: a size equal to the limit passes and
            // anything larger shows a toast and stops.
            val size = parameters?.size!!
            if (size > getMaxSize()) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startMake()
        }

        findCachedView(R.id.ivClose)!!.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    getEventName(),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
    }

    private fun isPaidType(): Boolean {
        // Modes 1, 3 and 4 count as paid. Mode 0 uses the trial limit instead.
        return getMakeMode() == 1 || getMakeMode() == 3 || getMakeMode() == 4
    }

    override fun initPresenter() {
        WallpaperStorage.init(applicationContext)
        // The safe cast leaves parameters null when the extra is missing or of another type.
        parameters = intent.getSerializableExtra(StringDecoder.decode("")) as? MakeWallpaperParameters
    }

    override fun onStart() {
        super.onStart()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                getEventName(),
                contentName = StringDecoder.decode(""),
                wallpaper_type = getMakeType()
            )
        )
    }

    /**
     * Open so subclasses can change how making starts. The loading view stays visible until one of
     * the presenter callbacks hides it.
     */
    open fun startMake() {
        findCachedView(R.id.loadingView)!!.visibility = View.VISIBLE
        // The file name is the subclass prefix followed by the parameters' name.
        val source = WallpaperStorage.getFilePath(getSaveDir(), this, getFilePrefix() + parameters?.name)
        presenter.uploadFile(source, parameters)
    }

    override fun onLoadError() {
        // Posted to the UI thread so the callback can be made from any thread and still touch
        // views.
        runOnUiThread {
            findCachedView(R.id.loadingView)!!.visibility = View.GONE
            Toast.makeText(this@MakeBaseActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    @Throws(IOException::class)
    override fun onMakeFinished() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                getEventName(),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaper_type = getMakeType()
            )
        )
        findCachedView(R.id.loadingView)!!.visibility = View.GONE
        // Called after the loading view is hidden. An IOException from it passes on to the caller
        // of onMakeFinished.
        performMake()
    }
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The first lookup of an id goes through findViewById and caches a hit. Later lookups return
     * the cached view until clearViewCache is called.
     */
    override fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }
}
