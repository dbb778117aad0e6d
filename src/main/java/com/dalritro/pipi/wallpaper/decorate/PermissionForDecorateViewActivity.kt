/*
 * Guides the user through granting two permissions, drawing over other apps and an accessibility
 * service, before a wallpaper decoration feature can run. Each onStart redraws both permission
 * rows from the live system state, and once both are on it reports success to
 * WallpaperDecorateManager and closes. The row buttons send the user to the matching system
 * settings, and the result is picked up by the next onStart when the user comes back. Back presses
 * go through handleBack, which on some ROMs shows a dialog to keep the user here while anything is
 * still missing. onDestroy starts or stops the accessibility keep-alive based on the final state,
 * and reports failure if either permission is still off.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AccessibilityHelper
import unnamed.AppLaunchAdManager
import unnamed.CourseDialogLauncher
import unnamed.CustomerServiceHelper
import unnamed.DialogBuilder
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallpaperDecorateManager

/**
 * A screen with two permission rows plus help links; it holds no fields, so every decision
 * re-reads the permission state from the system.
 */
class PermissionForDecorateViewActivity : BaseActivity() {

      /**
       * Both the system back key and the title-bar back area go through handleBack, so they share
       * the same dialog logic.
       */
      override fun onBackPressed() {
            handleBack()
      }

      /**
       * Runs after every close, including the finish() from onStart, and checks the permissions
       * again instead of trusting earlier results. Leaving with only one permission granted still
       * counts as a failure.
       */
      override fun onDestroy() {
            super.onDestroy()
            if (isAllGranted()) {
                  AccessibilityHelper.startKeepAlive()
            } else {
                  AccessibilityHelper.stopKeepAlive()
                  WallpaperDecorateManager.notifyPermissionFailed()
            }
      }

      override fun getLayoutId(): Int = R.layout.activity_permission_for_decorate_view

      /**
       * onStart runs on first display and again each time the user returns from a settings screen,
       * so this is where a newly granted permission is noticed.
       */
      override fun onStart() {
            super.onStart()
            SensorsEventTracker.track2(
                  StringDecoder.decode(""),
                  SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        ckModule = StringDecoder.decode("")
                  )
            )
            // Both rows are updated into separate vals before the && test, so the second row is
            // still redrawn when the first check is false.
            val isAccessibleGranted = updateAccessibleUi()
            val isFloatGranted = updateFloatUi()
            if (isAccessibleGranted && isFloatGranted) {
                  // The manager is told about success before finish(); onDestroy then sees
                  // isAllGranted() as true and starts the keep-alive.
                  WallpaperDecorateManager.notifyPermissionGranted()
                  finish()
            }
      }

      override fun initViews() {
            super.initViews()
            findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
      }

      /**
       * Replaces the base back-title setup so it also wires the two permission buttons and the two
       * help links.
       */
      override fun initBackTitle() {
            findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
                  SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                              StringDecoder.decode(""), StringDecoder.decode(""),
                              StringDecoder.decode(""), StringDecoder.decode("")
                        )
                  )
                  handleBack()
            }
            findViewById<TextView>(R.id.tvFloat).setOnClickListener {
                  SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                              StringDecoder.decode(""), StringDecoder.decode(""),
                              StringDecoder.decode(""), StringDecoder.decode("")
                        )
                  )
                  // Guards against repeat requests in case the click reaches here even after
                  // updateFloatUi has made the button non-clickable.
                  if (isFloatPermissionGranted()) {
                        return@setOnClickListener
                  }
                  // 语音提示+跳过广告
                  AppLaunchAdManager.setSkipAd()
                  VoiceHintHelper.playVoiceHint(this, VoiceHintHelper.SceneType.FLOAT)
                  // The result is not used here to update the screen; the row is redrawn by
                  // onStart when this activity becomes visible again.
                  PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {

                        }

                        override fun onDenied() {
                              // A denial only shows a short toast, and the row stays in its
                              // not-granted look.
                              ToastUtils.showShort(StringDecoder.decode(""))
                        }
                  })
            }
            findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
                  SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                              StringDecoder.decode(""), StringDecoder.decode(""),
                              StringDecoder.decode(""), StringDecoder.decode("")
                        )
                  )
                  // Same guard as the overlay button, this time using the live accessibility
                  // service check.
                  if (AccessibilityHelper.isServiceEnabled(this)) {
                        return@setOnClickListener
                  }
                  // 语音提示+跳过广告
                  AppLaunchAdManager.setSkipAd()
                  VoiceHintHelper.playVoiceHint(this, VoiceHintHelper.SceneType.ACCESSIBILITY)
                  AccessibilityHelper.requestAccessibility(this)
            }
            findViewById<TextView>(R.id.tvQQGroup).setOnClickListener {
                  CustomerServiceHelper.joinQqGroup(this, LinkType.QQ_GROUP)
            }
            // Opens the tutorial screen directly, unlike the retain dialog, which goes through
            // showRomCourse.
            findViewById<TextView>(R.id.tvCourse).setOnClickListener {
                  startActivity(
                        Intent(
                              this,
                              Course4DecorateAct::class.java
                        )
                  )
            }
      }

      /**
       * Before API 23 (M) the overlay permission is granted at install time, so it counts as
       * granted without a query. For example, SDK 22 returns true at once, while SDK 29 asks
       * PermissionUtils.
       */
      private fun isFloatPermissionGranted(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
      }

      /**
       * 刷新悬浮窗权限的开启状态
       */
      private fun updateFloatUi(): Boolean {
            // The flag is read once and drives every view choice below, so the row cannot show a
            // mix of granted and not-granted styling; it is also returned to onStart.
            val isFloatGranted = isFloatPermissionGranted()
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(
                  if (isFloatGranted) {
                        R.drawable.bg_white_c16
                  } else {
                        R.drawable.bg_5687ff_c16
                  }
            )
            findViewById<ImageView>(R.id.img31).setImageResource(
                  if (isFloatGranted) {
                        R.mipmap.ic_permission_decorate_float_black
                  } else {
                        R.mipmap.ic_permission_decorate_float
                  }
            )
            findViewById<TextView>(R.id.tv31).setTextColor(
                  Color.parseColor(
                        if (isFloatGranted) {
                              StringDecoder.decode("")
                        } else {
                              StringDecoder.decode("")
                        }
                  )
            )
            findViewById<TextView>(R.id.tv32).setTextColor(
                  Color.parseColor(
                        if (isFloatGranted) {
                              StringDecoder.decode("")
                        } else {
                              StringDecoder.decode("")
                        }
                  )
            )
            // The granted state gets a plain decoded string. The not-granted state builds a span
            // with the app name in a different foreground color between two text parts.
            if (isFloatGranted) {
                  findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("")
            } else {
                  val style = SpanUtils.with(findViewById<TextView>(R.id.tv2))
                        .append(StringDecoder.decode(""))
                        .append(resources.getString(R.string.app_name))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .create()
                  findViewById<TextView>(R.id.tv32).text = style
            }
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(
                  if (isFloatGranted) {
                        R.mipmap.ic_permission_decorate_grant
                  } else {
                        R.drawable.bg_white_c16
                  }
            )
            findViewById<TextView>(R.id.tvFloat).text = if (isFloatGranted) "" else StringDecoder.decode("")
            // Disabling clicks once granted keeps the button from starting another overlay
            // request.
            findViewById<TextView>(R.id.tvFloat).isClickable = !isFloatGranted
            // This event fires each time the row is drawn in its granted state, meaning on every
            // onStart while the permission stays on, not only when it is first granted.
            if (isFloatGranted) {
                  SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                              StringDecoder.decode(""), StringDecoder.decode(""),
                              StringDecoder.decode(""), StringDecoder.decode("")
                        )
                  )
            }
            return isFloatGranted
      }

      /**
       * 刷新辅助服务的开启状态
       */
      private fun updateAccessibleUi(): Boolean {
            // Same structure as updateFloatUi, but for the accessibility row, using the
            // service-enabled check as its single source of truth.
            val isEnabled = AccessibilityHelper.isServiceEnabled(this)
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(
                  if (isEnabled) {
                        R.drawable.bg_white_c16
                  } else {
                        R.drawable.bg_5687ff_c16
                  }
            )
            findViewById<ImageView>(R.id.img21).setImageResource(
                  if (isEnabled) {
                        R.mipmap.ic_permission_decorate_accessible_black
                  } else {
                        R.mipmap.ic_permission_decorate_accessible
                  }
            )
            findViewById<TextView>(R.id.tv21).setTextColor(
                  Color.parseColor(
                        if (isEnabled) {
                              StringDecoder.decode("")
                        } else {
                              StringDecoder.decode("")
                        }
                  )
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                  Color.parseColor(
                        if (isEnabled) {
                              StringDecoder.decode("")
                        } else {
                              StringDecoder.decode("")
                        }
                  )
            )
            // Mirrors the overlay row: plain text when enabled, otherwise a span with the app name
            // highlighted.
            if (isEnabled) {
                  findViewById<TextView>(R.id.tv22).text = StringDecoder.decode("")
            } else {
                  val style = SpanUtils.with(findViewById<TextView>(R.id.tv2))
                        .append(StringDecoder.decode(""))
                        .append("${resources.getString(R.string.app_name)}")
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .create()
                  findViewById<TextView>(R.id.tv22).text = style
            }
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(
                  if (isEnabled) {
                        R.mipmap.ic_permission_decorate_grant
                  } else {
                        R.drawable.bg_white_c16
                  }
            )
            findViewById<TextView>(R.id.tvAccessible).text = if (isEnabled) "" else StringDecoder.decode("")
            // Makes the button non-clickable once the service is enabled, matching the early
            // return in its click listener.
            findViewById<TextView>(R.id.tvAccessible).isClickable = !isEnabled
            // Like the overlay row, this event repeats on every onStart while the service is
            // enabled.
            if (isEnabled) {
                  SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                              StringDecoder.decode(""), StringDecoder.decode(""),
                              StringDecoder.decode(""), StringDecoder.decode("")
                        )
                  )
            }
            return isEnabled
      }

      private fun showRomCourse() {
            CourseDialogLauncher.showPermissionCourse(this)
      }

      fun handleBack() {
            // The dialog appears only when both conditions hold. For example, on a Vivo device
            // with the overlay granted but accessibility off, the dialog shows. On a ROM that
            // isSupportedRom rejects, back closes the screen right away whatever the permission
            // state.
            if (isSupportedRom() && !isAllGranted()) {
                  // 若为支持的Rom，且未全部授权，则弹出保留弹窗
                  showRetainDialog()
            } else {
                  // Calls the BaseActivity implementation rather than this class's override, so
                  // handleBack does not call itself again.
                  super.onBackPressed()
            }
      }

      /**
       * 显示保留弹窗
       */
      private fun showRetainDialog() {
            val builder = DialogBuilder.Builder(this)
                  .setDialog(RetainUser4DecoratePermissionDialog(this,
                        object : ResultCallback3<RetainUser4DecoratePermissionDialog.EventType> {
                              override fun call(params: RetainUser4DecoratePermissionDialog.EventType) {
                                    // COURSE opens the ROM-specific permission tutorial and leaves
                                    // this screen open. BACK closes the activity, and onDestroy
                                    // then reports the failure. Any other event type does nothing
                                    // here.
                                    when (params) {
                                          RetainUser4DecoratePermissionDialog.EventType.COURSE -> {
                                                showRomCourse()
                                          }

                                          RetainUser4DecoratePermissionDialog.EventType.BACK -> {
                                                finish()
                                          }

                                          else -> {

                                          }
                                    }
                              }
                        }
                  ))
            builder.show()
      }

      /**
       * 当前是否为支持的rom
       */
      fun isSupportedRom(): Boolean {
            // Logs the detected ROM name so the support decision below can be traced.
            Tag.log(StringDecoder.decode("") + RomUtils.getRomInfo().name)
            // A ROM counts as supported if it is detected as Huawei, Oppo, Vivo or Xiaomi, or if
            // its name equals one more decoded name. Only on these ROMs does handleBack show the
            // retain dialog.
            return RomUtils.isHuawei()
                  || StringDecoder.decode("") == RomUtils.getRomInfo().name
                  || RomUtils.isOppo()
                  || RomUtils.isVivo()
                  || RomUtils.isXiaomi()
      }

      /**
       * 检查两项权限是否都已开启
       */
      fun isAllGranted(): Boolean {
            // Both conditions are read fresh on each call. handleBack and onDestroy rely on this
            // method, so its result always reflects the current system state.
            return isFloatPermissionGranted() && AccessibilityHelper.isServiceEnabled(this)
      }
}
