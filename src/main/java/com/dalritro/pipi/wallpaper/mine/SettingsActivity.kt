/*
 * Runs the settings screen, where each row opens a page, starts an action, or asks for
 * confirmation first. cachePath is filled in initPresenter, and both the cache-size label and the
 * clear-cache action read it. Confirmations are GeneralDialog instances shown through
 * DialogBuilder. Their rightClick runs the action and their leftClick does nothing, except in the
 * special-recommendation dialog, where leftClick turns the box off. File work runs inside
 * runWorkCached and hands its results back through runOnUiThread, because views are only updated
 * on the main thread.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.runWorkCached
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import org.greenrobot.eventbus.EventBus

import unnamed.AppStateManager
import unnamed.DeviceInfoReporter
import unnamed.DialogBuilder
import unnamed.LoginEvent
import unnamed.StringDecoder

class SettingsActivity : BaseActivity() {

    /**
     * Cache directory path. initPresenter sets it, and setCacheFileSize and the clear-cache action
     * use it.
     */
    var cachePath = ""
    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
    }

    override fun initEvent() {
        super.initEvent()
        //关于我们
        findViewById<RelativeLayout>(R.id.rlSettingAbout).setOnClickListener {
            startActivity(Intent(this, AboutAct::class.java))
        }

        //清除缓存
        findViewById<RelativeLayout>(R.id.rlSettingClean).setOnClickListener {
            val listener:GeneralDialog.ClickListener = object : GeneralDialog.ClickListener {
                override fun rightClick() {
                    runWorkCached {
                        // Only the result of deleteAllInDir picks the toast.
                        // DownloadHelper.clearCache runs either way, and its outcome is not
                        // checked.
                        val isDelete = FileUtils.deleteAllInDir(cachePath)
                        DownloadHelper.clearCache()
                        runOnUiThread {
                            if (isDelete) {
                                ToastUtils.showShort(StringDecoder.decode(""))
                                // After a successful delete, the size label is recomputed so it
                                // shows what remains.
                                setCacheFileSize()
                            } else {
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                        }
                    }
                }

                override fun leftClick() {}
            }
            val generalDialog = GeneralDialog(this).setTitle(StringDecoder.decode(""))
                .setContent(StringDecoder.decode(""))
                .setDialogClickListener(listener)
            DialogBuilder.Builder(this)
                .withDialog(generalDialog)
                .show()
        }

        //退出登录
        findViewById<TextView>(R.id.tvSettingQuit).setOnClickListener {
            val listener:GeneralDialog.ClickListener = object : GeneralDialog.ClickListener {
                override fun rightClick() {
                    // Logging out hides the quit button here and posts LoginEvent(isLogin =
                    // false). Any further logout handling is left to whatever subscribes to that
                    // event.
                    findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
                    EventBus.getDefault().post(LoginEvent(isLogin = false))

                }

                override fun leftClick() {}
            }

            val dialog =  GeneralDialog(this).setTitle(StringDecoder.decode(""))
                    .setContent(StringDecoder.decode(""))
                    .setDialogClickListener(listener)
            DialogBuilder.Builder(this).withDialog(dialog).show()
        }
        //隐私政策
        findViewById<RelativeLayout>(R.id.rlSettingPolicy).setOnClickListener {
            // This row only passes this activity to DeviceInfoReporter.uploadAppInfo.
            DeviceInfoReporter.uploadAppInfo(this)
        }

        //特别推荐
        findViewById<CheckBox>(R.id.cbSettingSpecial).setOnClickListener {
            // By the time this runs, the click has already toggled the box. So unchecked here
            // means the user tried to turn it off. Turning it on needs no dialog.
            if (!findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked) {
                // The box is checked again at once, so it stays on unless the user confirms with
                // the left button.
                findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = true
                // In this LEFT-mode dialog, rightClick keeps the box checked and leftClick
                // unchecks it.
                val generalDialog = GeneralDialog(this).setMode(GeneralDialog.Mode.LEFT.name)
                    .setTitle(StringDecoder.decode(""))
                    .setContent(StringDecoder.decode(""))
                    .setDialogClickListener(object : GeneralDialog.ClickListener {
                        override fun rightClick() {
                            findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = true
                        }

                        override fun leftClick() {
                            findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = false
                        }
                    })
                DialogBuilder.Builder(this)
                    .withDialog(generalDialog)
                    .show()
            }
        }
    }


    override fun initPresenter() {
        super.initPresenter()
        cachePath = WallPaperModuleHelper.getCachePath(this)
        setCacheFileSize()
        // The quit button is visible only when AppStateManager reports a cached config.
        if (AppStateManager.hasCachedConfig()) {
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
        }
    }

    private fun setCacheFileSize() {
        runWorkCached {
            // FileUtils.getSize returns the size as readable text, which goes straight into the
            // label on the UI thread.
            var cacheSize = FileUtils.getSize(cachePath)
            runOnUiThread {
                findViewById<TextView>(R.id.tvCleanAbleSize).text = cacheSize
            }
        }
    }



    override fun getLayoutId(): Int {
        return R.layout.layout_settings_activity
    }
}
