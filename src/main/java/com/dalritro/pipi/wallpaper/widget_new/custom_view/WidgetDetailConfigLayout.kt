/*
 * Hosts the widget editor's configuration panel. It inflates a fixed set of config child views,
 * wires each one's listener to pass user edits to the attached BaseWidgetView provider, and shows
 * only the views that match the provider's edit configs. Inflation and listener setup are posted
 * from init, and attachProvider posts refreshConfigViews, so the refresh is expected to run once
 * the layout exists. Most edits go through notifyConfigChanged, which sets the changed flag and
 * records a config name per store id, while refreshConfigViews records the names of the configs it
 * showed. submitConfig joins both sets into one tracking event and then hands off to the provider.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.greenrobot.eventbus.EventBus
import unnamed.BaseWidgetView
import unnamed.QuickStartListener
import unnamed.SensorsEventTracker
import unnamed.SpecialEffectEvent
import unnamed.StringDecoder

/**
 * <pre>
 *     desc   : 桌面组件的详情布局，含了各自的配置样式
 * </pre>
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), QuickStartListener {
    /**
     * Child views keyed by resource id, filled lazily by findCachedView. Only successful lookups
     * are stored here.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Becomes true once an edit is reported through notifyConfigChanged or the time-format
     * listener. refreshConfigViews resets it to false, and setChange lets the host set it
     * directly.
     */
    private var changed = false
    /**
     * Provider that receives the forwarded edits. While it is null, listeners still record changes
     * but skip the provider calls through safe calls. attachProvider sets it and also registers
     * this layout and schedules a refresh; setting the property directly does neither.
     */
    var baseAppWidgetEditProvider: BaseWidgetView? = null
    /**
     * Per store id, the names of the config types shown by refreshConfigViews. The key is the
     * empty string when there is no provider. Each set grows across refreshes because the stored
     * set is reused rather than replaced.
     */
    private val visibleConfigTitles = mutableMapOf<String, HashSet<String>>()
    /**
     * Per store id, the names of the configs the user actually edited. notifyConfigChanged fills
     * it, and submitConfig reads it together with visibleConfigTitles.
     */
    private val customConfigValues = mutableMapOf<String, HashSet<String>>()

    init {
        // 延迟到下一帧再加载布局并设置监听
        post {
            // Inflation has to come before setupListeners, because every listener hook finds its
            // child through findCachedView, and children only resolve once inflated.
            inflateLayout()
            setupListeners()
        }
    }

    private fun inflateLayout() {
        // Inflates with this layout as the root and attaches the children to it, so findViewById
        // on this view resolves the config ids.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this)
    }

    /**
     * Attaches one listener per config child. Most handlers pass the value to a provider callback
     * and then call notifyConfigChanged with the matching EditConfig class, so the edit is both
     * applied and recorded. A few handlers only record, only forward, or start another screen.
     */
    private fun setupListeners() {
        findCachedView<ThemeStyleView>(R.id.themeStyleView)
            .setListeners(object : ThemeStyleView.OnThemeSelectedListener {
                override fun onThemeSelected(theme: WidgetTheme) {
                    // 不需要处理
                }
            })
        findCachedView<BackgroundColorView>(R.id.backgroundColorView)
            .setListeners(object : BackgroundColorView.ColorSelectListener {
                override fun onColorChosen(choose: BackgroundColorChoose) {
                    baseAppWidgetEditProvider?.onBackgroundColorChosen(choose)
                    notifyConfigChanged(EditConfig.BackgroundColor::class.java)
                }
            })
        // The slider progress is passed to the provider's onIndexChanged as a raw int.
        findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView)
            .setListeners(object : BackgroundAlphaView.ProgressListener {
                override fun onValueChanged(newProgress: Int) {
                    baseAppWidgetEditProvider?.onIndexChanged(newProgress)
                    notifyConfigChanged(EditConfig.Alpha::class.java)
                }
            })
        findCachedView<TextColorView>(R.id.textColorView)
            .setListeners(object : TextColorView.OnColorSelectedListener {
                override fun onColorSelected(textColor: ColorBean) {
                    baseAppWidgetEditProvider?.onColorSelected(textColor)
                    notifyConfigChanged(EditConfig.TextColor::class.java)
                }
            })
        findCachedView<StudentGenderView>(R.id.studentGenderView)
            .listener = object : StudentGenderView.OnGenderChangedListener {
                override fun onGenderChanged(gender: Int) {
                    // The selected gender arrives as an int and goes to the provider's
                    // onStateChanged.
                    baseAppWidgetEditProvider?.onStateChanged(gender)
                    notifyConfigChanged(EditConfig.StudentGender::class.java)
                }
            }
        findCachedView<ClockTimeFormatView>(R.id.timeFormatView)
            .listener = object : ClockTimeFormatView.OnFormatChangedListener {
                override fun onFormatChanged(show: Boolean) {
                    changed = true
                    baseAppWidgetEditProvider?.onVisibilityChanged(show)
                    notifyConfigChanged(EditConfig.TimeFormat::class.java)
                }
            }
        findCachedView<PhotoSelectView>(R.id.photoSelectView)
            .setListener(object : PhotoSelectView.PhotoSelectListener {
                override fun onPhotoChanged(picturePath: String) {
                    // The chosen picture path is passed to the provider's onNameChanged.
                    baseAppWidgetEditProvider?.onNameChanged(picturePath)
                    notifyConfigChanged(EditConfig.PhotoSelect::class.java)
                }
            })
        findCachedView<IconColumnView>(R.id.iconColumView)
            .listener = object : IconColumnView.ColumnValueListener {
                override fun onValueChanged(column: IconColumnNumBean) {
                    baseAppWidgetEditProvider?.onIconColumnChanged(column)
                    notifyConfigChanged(EditConfig.IconColumnNum::class.java)
                }
            }
        findCachedView<IconCornerView>(R.id.iconCornerView)
            .listener = object : IconCornerView.CornerValueListener {
                override fun onCornerChanged(chosenCorner: EditConfig.IconCorner) {
                    baseAppWidgetEditProvider?.onIconCornerChanged(chosenCorner)
                    notifyConfigChanged(EditConfig.IconCorner::class.java)
                }
            }
        findCachedView<CurAppView>(R.id.curAppView)?.listener = object :
            CurAppView.OnAppSelectedListener {
            override fun onAppSelected(appBean: QuickStartAppBean) {
                baseAppWidgetEditProvider?.onQuickStartAppSelected(appBean)
                notifyConfigChanged(EditConfig.AppSelect::class.java)
            }
        }
        findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView)?.selectedListener = 
            object : MultiPhotoSelectView.SelectedListener {
                override fun onSelectionChanged(selectedCount: Int) {
                    baseAppWidgetEditProvider?.onPageChanged(selectedCount)
                    notifyConfigChanged(EditConfig.MultiPhotoSelect::class.java)
                }

                // Photo clicks are passed to onSizeChanged with the position and selected values
                // but are not recorded as a config change, so they leave the changed flag
                // untouched.
                override fun onPhotoClick(position: Int, selected: Int) {
                    baseAppWidgetEditProvider?.onSizeChanged(position, selected)
                }
            }
        
        findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView)?.listener = 
            object : PicturePollingIntervalView.OnIntervalChangedListener {
                override fun onIntervalChanged() {
                    // Only records the change; the provider gets no callback for the polling
                    // interval.
                    notifyConfigChanged(EditConfig.PicturePollingInterval::class.java)
                }
            }
        
        findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView)?.setListener(
            object : PictureBorderSelectView.PictureBorderListener {
                override fun onBorderChanged() {
                    // Tracks an event through SensorsEventTracker before saving. The unlock info
                    // from WidgetDetailAct supplies the display name and widget code, and each
                    // falls back to an empty string when absent.
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actCodeDistinct = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                            btnValue = WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: ""
                        )
                    )
                    // After tracking, the provider's onConfigSaved runs and the border class is
                    // recorded.
                    baseAppWidgetEditProvider?.onConfigSaved()
                    notifyConfigChanged(EditConfig.PictureBorder::class.java)
                }
            }
        )
        findCachedView<CustomTextInputView>(R.id.customTextInputView)?.listener = object :
            CustomTextInputView.TextChangeListener {
            override fun onChanged(text: EditConfig.CustomText) {
                baseAppWidgetEditProvider?.onReset()
                // Records the text config's title instead of its type name, so each custom text
                // field counts separately in customConfigValues.
                notifyConfigChanged(text::class.java, text.title)
            }
        }
        findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)?.listener = object :
            SpecialEffectsSelectView.OnEffectSelectedListener {
            override fun onEffectSelected() {
                baseAppWidgetEditProvider?.onShow()
                notifyConfigChanged(EditConfig.SpecialEffects::class.java)
            }
        }
        findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList)?.listener = object :
            WoodenFishSoundListView.OnSoundSelectedListener {
            override fun onSoundSelected(name: String) {
                baseAppWidgetEditProvider?.onTextChanged(name)
                notifyConfigChanged(EditConfig.WoodenFishSound::class.java)
            }
        }
        findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView)?.setListener(object :
            WoodenFishTappingView.TappingMethodListener {
            override fun onTappingChanged(global: Boolean) {
                // The tapping choice arrives as a boolean and is passed to the provider's
                // onFocusChanged.
                baseAppWidgetEditProvider?.onFocusChanged(global)
                notifyConfigChanged(EditConfig.WoodenFishTappingMethod::class.java)
            }
        })
        findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView)?.listener = object :
            MemorialDaySettingView.OnChangeListener {
            override fun onChanged() {
                // Memorial day edits carry no value. The provider is only called through
                // onRefresh, and the setting class is recorded.
                baseAppWidgetEditProvider?.onRefresh()
                notifyConfigChanged(EditConfig.MemorialDaySetting::class.java)
            }
        }
        findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView)?.setUpdateListener(object :
            DesktopAudioSettingView.DesktopAudioUpdateListener {
            // Update callbacks go to the provider without being recorded. Only a selected audio id
            // counts as a change.
            override fun onUpdate() {
                baseAppWidgetEditProvider?.onDestroy()
            }

            override fun onAudioSelected(audioId: String) {
                // The audio id is recorded as the name, which bypasses the typeNameMap lookup.
                notifyConfigChanged(EditConfig.DesktopAudioSetting::class.java, audioId)
            }
        })
        findCachedView<CustomAvatarView>(R.id.customAvatarView)?.listener = object : CustomAvatarView.OnAvatarChangeListener {
            override fun onAvatarChanged(avatar: EditConfig.CustomAvatar) {
                // The avatar value itself is not passed on. The provider gets onPageShow, and the
                // CustomAvatar class is recorded.
                baseAppWidgetEditProvider?.onPageShow()
                notifyConfigChanged(EditConfig.CustomAvatar::class.java)
            }
        }
        findCachedView<AirConditionerEditView>(R.id.airConditionerView)?.setListener(object : AirConditionerEditView.AirConditionerListener {
            // Of this view's callbacks, only the switch state is recorded as an edit. The three
            // click callbacks below either open another widget screen or post an effect.
            override fun onSwitchChanged(isClose: Boolean) {
                baseAppWidgetEditProvider?.onSwitchChanged(isClose)
                notifyConfigChanged(EditConfig.AirConditioner::class.java)
            }

            override fun onAirConditioner22Click() {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        unlockWay = WidgetDetailAct.currentUnlockInfo?.unlockWay ?: "",
                        actCodeDistinct = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                        btnValue = WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: ""
                    )
                )
                // Opens a new WidgetDetailAct for the Creativity_AirConditioner_22 widget type and
                // passes the current store id, or an empty string when there is no provider.
                WidgetDetailAct.startWidgetDetail(
                    this@WidgetDetailConfigLayout.context,
                    WidgetType.Creativity_AirConditioner_22.code,
                    baseAppWidgetEditProvider?.store?.id ?: ""
                )
            }

            // Posts a SpecialEffectEvent for the Cold effect on the default EventBus instead of
            // calling the provider. Nothing is recorded.
            override fun onColdEffectClick() {
                val event = SpecialEffectEvent(SpecialEffects.Cold.effectName)
                EventBus.getDefault().post(event)
            }

            // Same flow as onAirConditioner22Click, but it opens the Creativity_AirConditioner_42
            // widget type.
            override fun onAirConditioner42Click() {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        actCodeDistinct = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                        btnValue = WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: ""
                    )
                )
                WidgetDetailAct.startWidgetDetail(
                    this@WidgetDetailConfigLayout.context,
                    WidgetType.Creativity_AirConditioner_42.code,
                    baseAppWidgetEditProvider?.store?.id ?: ""
                )
            }
        })
        findCachedView<CustomAreaView>(R.id.customAreaView).listener = object : CustomAreaView.LocationChangeListener {
            override fun onLocationChanged(bean: LocationBean, isBySearch: Boolean) {
                baseAppWidgetEditProvider?.fetchWeather(bean)
                // Weather is fetched on every location change, but only a location picked by
                // search is recorded as an edit.
                if (isBySearch) {
                    notifyConfigChanged(EditConfig.CustomAreaWeather::class.java)
                }
            }
        }
    }

    /**
     * Marks the layout changed and adds one name to the current store's set in customConfigValues.
     * It uses the explicit name when that is non-empty, otherwise the class's entry in
     * EditConfig.typeNameMap. A class with no map entry adds nothing but still sets changed.
     * Example: a CustomText titled "Title 2" adds "Title 2". Because the set is a HashSet, editing
     * the same config several times counts once.
     */
    private fun notifyConfigChanged(clazz: Class<out EditConfig>, name: String = "") {
        changed = true

        // Without a provider the empty string is the key, so edits made before attachProvider are
        // stored under it.
        val id = baseAppWidgetEditProvider?.store?.id ?: ""
        val list = customConfigValues[id] ?: hashSetOf()
        if (name.isNotEmpty()) {
            list.add(name)
        } else {
            val transformName = EditConfig.typeNameMap()[clazz]
            if (null != transformName) {
                list.add(transformName)
            }
        }

        // Writes the set back on every call, so a set newly created for an unseen id is kept.
        customConfigValues[id] = list
    }

    /**
     * Hides every config child, then shows and binds only the children for each EditConfig the
     * provider returns, and adds their names to visibleConfigTitles for the store. Resetting
     * changed first treats the bound values as the baseline rather than as user edits. This must
     * run after inflation, since every findCachedView result here is used as non-null.
     */
    private fun refreshConfigViews() {
        changed = false
        // Hiding everything first makes sure configs missing from the current provider's list do
        // not stay visible from an earlier provider.
        findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView).visibility = View.GONE
        findCachedView<BackgroundColorView>(R.id.backgroundColorView).visibility = View.GONE
        findCachedView<TextColorView>(R.id.textColorView).visibility = View.GONE
        findCachedView<StudentGenderView>(R.id.studentGenderView).visibility = View.GONE
        findCachedView<ClockTimeFormatView>(R.id.timeFormatView).visibility = View.GONE
        findCachedView<PhotoSelectView>(R.id.photoSelectView).visibility = View.GONE
        findCachedView<IconColumnView>(R.id.iconColumView).visibility = View.GONE
        findCachedView<IconColumnView>(R.id.iconColumView).visibility = View.GONE
        findCachedView<IconCornerView>(R.id.iconCornerView).visibility = View.GONE
        findCachedView<CurAppView>(R.id.curAppView).visibility = View.GONE
        findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView).visibility = View.GONE
        findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView).visibility = View.GONE
        findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView).visibility = View.GONE
        findCachedView<CustomTextInputView>(R.id.customTextInputView).visibility = View.GONE
        findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).visibility = View.GONE
        findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility = View.GONE
        findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility = View.GONE
        findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility = View.GONE
        findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility = View.GONE
        findCachedView<CustomAvatarView>(R.id.customAvatarView).visibility = View.GONE
        findCachedView<AirConditionerEditView>(R.id.airConditionerView).visibility = View.GONE
        findCachedView<CustomAreaView>(R.id.customAreaView).visibility = View.GONE
        // Without a provider the list is empty, so the panel ends with every config child hidden.
        val title = baseAppWidgetEditProvider?.getEditConfigs() ?: listOf()
        // Starts from the set already stored for this store id, so names from earlier refreshes
        // stay in it.
        val tmpList =
            visibleConfigTitles[baseAppWidgetEditProvider?.store?.id ?: ""] ?: hashSetOf()
        title.forEach {
            when (it) {
                is EditConfig.BackgroundColor -> {
                    findCachedView<BackgroundColorView>(R.id.backgroundColorView).visibility = View.VISIBLE
                    findCachedView<BackgroundColorView>(R.id.backgroundColorView).selectBackgroundColor(it)
                    // Passes the provider's default size, or null without a provider, to shape the
                    // colour previews.
                    findCachedView<BackgroundColorView>(R.id.backgroundColorView).updateAspectRatio(
                        baseAppWidgetEditProvider?.getDefaultSize()
                    )
                }

                is EditConfig.TextColor -> {
                    findCachedView<TextColorView>(R.id.textColorView).visibility = View.VISIBLE
                    findCachedView<TextColorView>(R.id.textColorView).selectColor(it)
                }

                is EditConfig.Alpha -> {
                    findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView).visibility = View.VISIBLE
                    findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView).bindAlpha(it)
                }

                is EditConfig.StudentGender -> {
                    findCachedView<StudentGenderView>(R.id.studentGenderView).visibility = View.VISIBLE
                    findCachedView<StudentGenderView>(R.id.studentGenderView).selectGender(it)
                }

                is EditConfig.TimeFormat -> {
                    findCachedView<ClockTimeFormatView>(R.id.timeFormatView).visibility = View.VISIBLE
                    findCachedView<ClockTimeFormatView>(R.id.timeFormatView).setTimeFormat(it)
                }

                is EditConfig.PhotoSelect -> {
                    findCachedView<PhotoSelectView>(R.id.photoSelectView).visibility = View.VISIBLE
                    findCachedView<PhotoSelectView>(R.id.photoSelectView).applyMinimumSize(
                        baseAppWidgetEditProvider?.getMinimumSize()
                    )
                }

                is EditConfig.IconColumnNum -> {
                    findCachedView<IconColumnView>(R.id.iconColumView).visibility = View.VISIBLE
                    findCachedView<IconColumnView>(R.id.iconColumView).applyIconColumnNum(it.iconColumnNumBean)
                }

                is EditConfig.IconCorner -> {
                    findCachedView<IconCornerView>(R.id.iconCornerView).visibility = View.VISIBLE
                    findCachedView<IconCornerView>(R.id.iconCornerView).applyIconCorner(it)
                }

                is EditConfig.AppSelect -> {
                    findCachedView<CurAppView>(R.id.curAppView).visibility = View.VISIBLE
                    // The app row is shown even when quickBean is null. It is only bound and given
                    // the provider's quick-start app list when quickBean is present.
                    it.quickBean?.let { bean ->
                        findCachedView<CurAppView>(R.id.curAppView).bindApp(bean)
                        findCachedView<CurAppView>(R.id.curAppView).localAppList =
                            baseAppWidgetEditProvider?.getQuickStartApps()
                    }
                }

                is EditConfig.MultiPhotoSelect -> {
                    findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView).visibility =
                        View.VISIBLE
                    findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView).setSelectConfig(it)
                    // Falls back to an empty list of aspect ratios when there is no provider.
                    val sizes = baseAppWidgetEditProvider?.getSupportedSizes() ?: listOf()
                    findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView).replaceAspectRatios(
                        sizes
                    )
                }

                is EditConfig.PicturePollingInterval -> {
                    findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView).visibility = View.VISIBLE
                    findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView).setInterval(it)
                }

                is EditConfig.PictureBorder -> {
                    findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView).visibility = View.VISIBLE
                    findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView).bindBorder(it)
                }

                is EditConfig.CustomText -> {
                    findCachedView<CustomTextInputView>(R.id.customTextInputView).visibility = View.VISIBLE
                    findCachedView<CustomTextInputView>(R.id.customTextInputView).bindText(it)
                }

                is EditConfig.SpecialEffects -> {
                    findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).visibility =
                        View.VISIBLE
                    findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).selectEffect(it)
                }

                is EditConfig.WoodenFishSound -> {
                    findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility =
                        View.VISIBLE
                    findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList).selectSound(it)
                }

                is EditConfig.WoodenFishTappingMethod -> {
                    findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility =
                        View.VISIBLE
                    findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView).selectTappingMethod(it)
                }

                is EditConfig.MemorialDaySetting -> {
                    findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility =
                        View.VISIBLE
                    findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView).bindSetting(it)
                }

                is EditConfig.DesktopAudioSetting -> {
                    findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility =
                        View.VISIBLE
                    findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView).applySetting(it)
                }

                is EditConfig.CustomAvatar -> {
                    findCachedView<CustomAvatarView>(R.id.customAvatarView).visibility = View.VISIBLE
                    findCachedView<CustomAvatarView>(R.id.customAvatarView).bind(
                        it,
                        baseAppWidgetEditProvider?.getCustomAvatars() ?: arrayListOf()
                    )

                    // The Size(4, 3) fallback applies only when there is no provider. A provider
                    // that returns an empty list leaves the preview size unset, which is why the
                    // emptiness check is needed before reading index 0.
                    val sizeList = baseAppWidgetEditProvider?.getSupportedSizes() ?: listOf(Size(4, 3))
                    if (sizeList.isNotEmpty()) {
                        findCachedView<CustomAvatarView>(R.id.customAvatarView).setPreviewSize(sizeList[0])
                    }
                }

                is EditConfig.AirConditioner -> {
                    findCachedView<AirConditionerEditView>(R.id.airConditionerView).visibility =
                        View.VISIBLE
                    findCachedView<AirConditionerEditView>(R.id.airConditionerView).bindAirConditioner(it)
                }

                is EditConfig.CustomAreaWeather -> {
                    findCachedView<CustomAreaView>(R.id.customAreaView).visibility = View.VISIBLE
                    findCachedView<CustomAreaView>(R.id.customAreaView).bindWeather(it)
                }
            }
            // Naming follows the same scheme as notifyConfigChanged. Custom text uses its title so
            // each text field is listed separately, audio settings add a fixed group of four
            // names, and all other types use EditConfig.typeNameMap.
            if (it is EditConfig.CustomText) {
                tmpList.add(it.title)
            } else if (it is EditConfig.DesktopAudioSetting) {
                tmpList.addAll(
                    setOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            } else {
                // An unmapped type skips only this item's name. Its view has already been shown
                // and bound above.
                val name = EditConfig.typeNameMap()[it::class.java] ?: return@forEach
                tmpList.add(name)
            }
        }
        // Stores the merged set under the store id, or under the empty key when there is no
        // provider.
        visibleConfigTitles[baseAppWidgetEditProvider?.store?.id ?: ""] = tmpList
    }

    /**
     * QuickStartListener callback. It rebinds the app row and refreshes the photo view's minimum
     * size, but only for views the last refresh made visible. It does not mark the layout changed.
     */
    override fun onAppSelected(appBean: QuickStartAppBean) {
        if (findCachedView<CurAppView>(R.id.curAppView).visibility == View.VISIBLE) {
            findCachedView<CurAppView>(R.id.curAppView).bindApp(appBean)
        }
        if (findCachedView<PhotoSelectView>(R.id.photoSelectView).visibility == View.VISIBLE) {
            findCachedView<PhotoSelectView>(R.id.photoSelectView).applyMinimumSize(
                baseAppWidgetEditProvider?.getMinimumSize()
            )
        }
    }

    /**
     * Stores the provider and hands this layout to it through onDateChanged. It then posts
     * refreshConfigViews so the refresh runs on a later frame, behind the init post that inflates
     * the layout when both are queued in order.
     */
    fun attachProvider(provider: BaseWidgetView) {
        baseAppWidgetEditProvider = provider
        baseAppWidgetEditProvider?.onDateChanged(this)
        post {
            refreshConfigViews()
        }
    }

    /**
     * Lets the host set the flag directly. refreshConfigViews and notifyConfigChanged also write
     * it.
     */
    fun setChange(change: Boolean) {
        changed = change
    }

    /**
     * Reports whether an edit was recorded since the last refresh or setChange call.
     */
    fun isChanged(): Boolean = changed

    /**
     * Joins the shown names and the edited names for the current store id and tracks them as
     * iconName and iconStyle in one event. It tracks only when both joined strings are non-empty,
     * so nothing is tracked when no edit was recorded. The provider's onConfigSubmit runs in every
     * case. Neither map is cleared here, so a second submit reports the same sets again.
     */
    fun submitConfig() {
        val tmpList =
            visibleConfigTitles[baseAppWidgetEditProvider?.store?.id ?: ""]
                ?.joinToString(StringDecoder.decode("")) ?: ""
        val configNames =
            customConfigValues[baseAppWidgetEditProvider?.store?.id ?: ""]
                ?.joinToString(StringDecoder.decode("")) ?: ""
        if (tmpList.isNotEmpty() && configNames.isNotEmpty()) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    iconName = tmpList,
                    iconStyle = configNames,
                    actCodeDistinct = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                    btnValue = WidgetDetailAct.currentUnlockInfo?.currentWidgetCode ?: ""
                )
            )
        }
        baseAppWidgetEditProvider?.onConfigSubmit()
    }

    // 按 id 查找子 View 并缓存
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        var view: View? = viewCache[id]
        // A failed lookup is not cached, so a call made before inflation finds nothing and a later
        // call searches again.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * Drops every cached reference. Later findCachedView calls look each id up again with
     * findViewById.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
