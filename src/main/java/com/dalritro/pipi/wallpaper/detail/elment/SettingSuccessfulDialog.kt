/*
 * Shows a centered popup after a wallpaper, charging animation, text lock or other effect has been
 * applied, and reports that success to analytics. onCreate runs the steps in order: it sends a
 * scene-specific tracking event and, for the general wallpaper scenes, a structured set-success
 * report. It then reveals and initializes the on/off switch for the scene, wires the button
 * listeners and loads a flow ad into the popup. The on/off listeners change settings in
 * ChargeManager, TextLockManager or WallPaperModuleHelper and post EventBus events so other
 * components can react. closeState decides whether dismissing the popup notifies the CloseCallback
 * directly or hands that notification to the multiclass wallpaper screen.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityInfoProvider
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AppStateManager
import unnamed.AutoSetEvent
import unnamed.ExecInfo
import unnamed.ReportMode
import unnamed.ResultCode
import unnamed.SensorsEventTracker
import unnamed.SetEventInfo
import unnamed.SetEventReporter
import unnamed.StringDecoder
import unnamed.VoiceEvent

/**
 * Everything the popup does depends on sceneType, which is read again in each listener when it
 * fires. bean only supplies the content id for tracking and, when it is a WallPaperBean, the
 * wallpaper for the multiclass screen; a null bean yields an empty content id.
 */
class SettingSuccessfulDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var callback: CloseCallback? = null,
    var bean: ExecInfo? = null,
) : BaseCenterPopupView(activity) {

    /**
     * 0 means the popup closed normally and onDismiss calls the callback. 1 is set only by the
     * multiclass button, which defers the callback until MulticlassWallpaperAct fires its
     * destroyCallback.
     */
    var closeState = 0
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_setting_callback
    }

    /**
     * The whole body runs once, when the popup view is created; all listeners capture this
     * instance and its current sceneType.
     */
    override fun onCreate() {
        super.onCreate()

        // CHARGE_ANIM, TEXT_LOCK and MULTICLASS_WALLPAPER each send a single tracking event with
        // their own fields. Every other scene also goes through the SetEventReporter path below.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        contentId = bean?.execId ?: "",
                        type = StringDecoder.decode("")
                    )
                )
            }

            // The source comes from the hosting activity, so the same scene reports differently
            // depending on which screen opened the popup.
            SetSuccessScene.TEXT_LOCK -> {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        contentId = bean?.execId ?: "",
                        source = ActivityInfoProvider.fromActivity(activity).info
                    )
                )
            }

            // No content id is attached here, so a null bean does not affect this event.
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode("")
                    )
                )
            }

            else -> {

                // The general event carries the current detail category, list position, host
                // activity and the scene's own info string. Missing values fall back to empty
                // strings.
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        categoryName = DetailPresenter.getCurrentCategory()?.name ?: "",
                        contentId = bean?.execId ?: "",
                        position = AppStateManager.currentPosition(),
                        source = ActivityInfoProvider.fromActivity(activity).info,
                        type = sceneType.info
                    )
                )

                // The report mode is picked from the numeric scene code. For example, a scene
                // whose code is 3 gets ReportMode.forCode3(), and a code with no branch, such as
                // 5, gets forOtherCode(). Every report built here is marked successful.
                val setEventInfo = SetEventInfo(
                    bean?.execId ?: "",
                    when (sceneType.code) {
                        0 -> ReportMode.forCode0()
                        1 -> ReportMode.forCode1()
                        3 -> ReportMode.forCode3()
                        7 -> ReportMode.forCode7()
                        8 -> ReportMode.forCode8()
                        else -> ReportMode.forOtherCode()
                    },
                    ResultCode.success()
                )
                // category id or code of the page the wallpaper was set from
                val categoryKey = when (sceneType) {
                    // Static and dynamic wallpapers take the numeric id of the DetailPresenter
                    // category as a string. With no current category this is the empty string.
                    SetSuccessScene.DYNAMIC_WALLPAPER,
                    SetSuccessScene.STATIC_WALLPAPER,
                        -> (DetailPresenter.getCurrentCategory()?.id ?: "").toString()

                    // Magic and gravity wallpapers read a category code from their own preview
                    // activity. Any other scene, such as WALLPAPER_3D, reports an empty key.
                    SetSuccessScene.MAGIC_WALLPAPER -> MagicPreviewActicity.getCurrentCategory()?.code ?: ""
                    SetSuccessScene.GRAVITY_WALLPAPER -> LandingPreviewActivity.getCurrentCategory()?.code ?: ""
                    else -> ""
                }
                // Page and position are read from AppStateManager at creation time, so they
                // describe the state when the popup opened.
                setEventInfo.setCategoryKey(categoryKey)
                setEventInfo.setPage(AppStateManager.currentPage().toString())
                setEventInfo.setPosition(AppStateManager.currentPosition().toString())
                SetEventReporter.report(setEventInfo)
            }
        }

        // Every failure in view lookup, listener wiring or ad setup is caught together here. An
        // exception ends the remaining setup for that popup without crashing the host.
        try {
            // Only CHARGE_ANIM, TEXT_LOCK, STATIC_WALLPAPER and DYNAMIC_WALLPAPER show the switch
            // row; other scenes hide it entirely.
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                    // The switch starts out reflecting whether charging voice is currently on.
                    updateVoiceSwitch(ChargeManager.isVoiceOn())
                    findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    // tvHint gets three appended segments, each followed by its own parsed
                    // foreground color, so the hint is shown in three colors.
                    SpanUtils.with(findViewById(R.id.tvHint))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .create()
                }

                // Both scenes initialize the switch from the text-lock auto-lock flag. The click
                // handlers below only change text-lock settings for TEXT_LOCK, so for
                // STATIC_WALLPAPER a click changes only the switch appearance.
                SetSuccessScene.TEXT_LOCK,
                SetSuccessScene.STATIC_WALLPAPER,
                    -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                    updateVoiceSwitch(TextLockManager.isAutoLockEnabled())
                }

                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                    // The switch shows as open when the setting is not enabled. This matches the
                    // click handlers, where open calls setAutoSet(false) and close calls
                    // setAutoSet(true).
                    updateVoiceSwitch(!WallPaperModuleHelper.isSettingEnabled())

                    // 穿插功能
                    findViewById<ConstraintLayout>(R.id.clMulti).visibility = View.VISIBLE
                }

                else -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility =
                        View.GONE
                }
            }
            // The confirm button sends a scene-specific click event and then closes the popup.
            // With closeState still 0, onDismiss then runs the callback.
            findViewById<TextView>(R.id.tvSetCallSure)
                .setOnClickListener {
                    when (sceneType) {
                        SetSuccessScene.CHARGE_ANIM -> {
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }

                        SetSuccessScene.TEXT_LOCK -> {
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }

                        SetSuccessScene.MULTICLASS_WALLPAPER -> {
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }

                        else -> {
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    type = sceneType.info
                                )
                            )
                        }
                    }
                    dismiss()
                }

            // The appearance is updated first for every scene. Only the three scenes below also
            // change a stored setting; all others get the visual change alone.
            findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
                updateVoiceSwitch(true)
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )

                        // The mute state is changed before VoiceEvent(true) is posted, so
                        // subscribers that query ChargeManager on the event see the new value.
                        ChargeManager.unmuteVoice()
                        EventBus.getDefault().post(VoiceEvent(true))
                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )

                        // This only enables auto-lock. The close button has no TEXT_LOCK branch,
                        // so it never turns auto-lock off.
                        TextLockManager.enableAutoLock()
                    }

                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )

                        // Choosing "open" for a dynamic wallpaper turns auto-set off. AutoSetEvent
                        // has no payload, so subscribers must read the new value from
                        // WallPaperModuleHelper.
                        WallPaperModuleHelper.setAutoSet(false)
                        EventBus.getDefault().post(AutoSetEvent())
                    }

                    else -> {
                    }
                }
            }
            // Unlike the open button, the close button sends no tracking event in any scene.
            findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
                updateVoiceSwitch(false)
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        ChargeManager.muteVoice()
                        EventBus.getDefault().post(VoiceEvent(false))
                    }

                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        WallPaperModuleHelper.setAutoSet(true)
                        EventBus.getDefault().post(AutoSetEvent())
                    }

                    else -> {
                    }
                }
            }

            // The close icon mirrors the confirm button: it tracks the click under the scene's own
            // event and dismisses with a normal close.
            findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }

                    SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }

                    else -> {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                type = sceneType.info
                            )
                        )
                    }
                }

                dismiss()
            }

            // The multiclass button only acts for a dynamic wallpaper whose bean is a
            // WallPaperBean. In every other case the click is ignored.
            findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener {
                if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // closeState must be set before dismiss() so that onDismiss skips the
                    // callback. Otherwise the caller would be told the popup closed while the
                    // multiclass screen is still starting.
                    closeState = 1
                    dismiss()
                    // The CloseCallback is handed to the multiclass screen through a shared static
                    // slot. It runs from there instead of from this popup.
                    MulticlassWallpaperAct.Launcher.destroyCallback = {
                        callback?.close()
                    }
                    // bean is a mutable property, so Kotlin cannot smart-cast it after the
                    // is-check above; the explicit cast is required.
                    MulticlassWallpaperAct.Launcher.launch(activity, bean as WallPaperBean)
                }
            }

            // Each scene picks its own ad placement code. TEXT_LOCK and MULTICLASS_WALLPAPER use
            // fixed AdTag codes and all others use decoded strings.
            val adCode = when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    StringDecoder.decode("")
                }

                SetSuccessScene.TEXT_LOCK -> {
                    AdTag.AD_33032.adCode
                }

                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    StringDecoder.decode("")
                }

                SetSuccessScene.WALLPAPER_3D -> {
                    StringDecoder.decode("")
                }

                SetSuccessScene.MULTICLASS_WALLPAPER -> {
                    AdTag.AD_33034.adCode
                }

                else -> {
                    StringDecoder.decode("")
                }
            }
            // A flow ad is built with checks skipped, rendered into the popup's flAd container and
            // shown against the host activity. The ad's own failures surface inside AdController,
            // not in this popup's state.
            AdController
                .Builder(
                    adCode,
                    StringDecoder.decode(""),
                    AdType.FLOW,
                )
                .withSkipChecks()
                .withContainer(AdContainer().apply {
                    setContainer(findViewById(R.id.flAd))
                })
                .build()
                .show(activity)
        } catch (e: Exception) {
        }
    }

    /**
     * The switch is a pair of options. flOpenVoice, tv22 and img22 form the "open" side, and
     * flCloseVoice, tv21 and img21 form the "close" side. Exactly one side gets the highlighted
     * background, the button text color and the green icon, so calling this with either value
     * fully replaces the previous appearance.
     */
    private fun updateVoiceSwitch(isOpen: Boolean) {
        if (isOpen) {
            findViewById<TextView>(R.id.tv21)
                .setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<TextView>(R.id.tv22)
                .setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_green)
            findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            // The close side is highlighted and the open side reverts to black text, a plain icon
            // and the neutral background.
            findViewById<TextView>(R.id.tv21)
                .setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            findViewById<TextView>(R.id.tv22)
                .setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21)
                .setImageResource(R.mipmap.ic_voice_close_green)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open)
            findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    /**
     * Closing by the confirm button, the close icon or any other dismiss path notifies the
     * callback. The multiclass path is the one exception, because it set closeState to 1.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (closeState == 0) {
            callback?.close()
        }
    }

    /**
     * Implemented by the code that opens the popup. close() is called once per popup, either from
     * onDismiss or from the multiclass screen's destroyCallback.
     */
    interface CloseCallback {
        fun close()
    }
}
