/*
 * Builds the app lists that quick-start widgets offer and sizes widget cells from a WidgetConfig.
 * Both default-list methods keep the AppEnum entries whose package matches one of eleven chosen
 * apps, so results come out in AppEnum declaration order, not the order written in the list. The
 * all-app methods map every AppEnum entry. Width and type id depend only on the config's category.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetConfig
import unnamed.StringDecoder

/**
 * 快捷启动小部件工具类
 */
object QuickStartWidgetHelper {

    /** 默认的快捷启动Bar APP列表 */
    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> {
        val barAppList = ArrayList<QuickStartAppBean>().apply {
            val defaultApps = listOf(
                AppEnum.WEI_XIN,
                AppEnum.ZHI_FU_BAO,
                AppEnum.WANG_YI_YUN_YIN_YUE,
                AppEnum.KUAI_SHOU,
                AppEnum.DOU_YIN,
                AppEnum.MEI_TUAN,
                AppEnum.QQ,
                AppEnum.WEI_BO,
                AppEnum.QQ_YIN_YUE,
                AppEnum.TAO_BAO,
                AppEnum.E_LE_ME,
            )
            // Filtering AppEnum.values() instead of mapping defaultApps keeps the enum's
            // declaration order, and matching by appPackage means any entries sharing a listed
            // package are all included.
            val defaultAppList = AppEnum.values().filter {
                // 默认只展示这些App
                defaultApps.any { item -> item.appPackage == it.appPackage}
            }.map {
                // Only package, name and resId come from the enum; the other two arguments are
                // fixed as null and an empty string.
                QuickStartAppBean(it.appPackage, it.appName, null, "", it.resId)
            }
            addAll(defaultAppList)
        }
        return barAppList
    }

    /**
     * 计算Widget宽度
     */
    fun calcWidgetWidth(
        context: Context,
        searchItemBean: WidgetConfig,
        numColumns: Int,
        widthRemPx: Int = 0,
        marginsPx: Int = 0,
    ): Int {
        // The category picks the total width to divide: the two matched categories use the
        // pipi_dp_305 dimension, any other uses pipi_dp_140.
        val dialogWidthPx = when (searchItemBean.category) {
            StringDecoder.decode(""), StringDecoder.decode("") -> context.getDimensionPixelSize(R.dimen.pipi_dp_305)
            else -> context.getDimensionPixelSize(R.dimen.pipi_dp_140)
        }
        // Integer division truncates, e.g. 900px over 4 columns gives 225px and 903px also gives
        // 225px; a numColumns of zero throws ArithmeticException.
        var widgetWidth = dialogWidthPx / numColumns
        return widgetWidth
    }

    /**
     * 获取Widget类型ID
     */
    fun getWidgetTypeId(searchItemBean: WidgetConfig): Int {
        // The first matching branch wins, and any category that matches none falls back to 4.
        return when (searchItemBean.category) {
            StringDecoder.decode("") -> 4
            StringDecoder.decode("") -> 7
            StringDecoder.decode("") -> 2
            else -> 4
        }
    }

    /**
     * 默认的快捷启动Bar APP列表
     */
    fun getDefaultBarWidgetList(): List<QuickStartApp4DbBean> {
        return listOf(AppEnum.WEI_XIN, AppEnum.ZHI_FU_BAO, AppEnum.WANG_YI_YUN_YIN_YUE, AppEnum.KUAI_SHOU, AppEnum.DOU_YIN,
            AppEnum.MEI_TUAN, AppEnum.QQ, AppEnum.WEI_BO, AppEnum.QQ_YIN_YUE, AppEnum.TAO_BAO, AppEnum.E_LE_ME).let { list ->
            AppEnum.values().filter { list.any { item -> item.appPackage == it.appPackage } }.map {
                // Unlike getAllAppDbBeans, this also passes horizontalResId and verticalResId from
                // the enum entry.
                QuickStartApp4DbBean(
                    it.appPackage, it.appName, "", it.resId, it.horizontalResId, it.verticalResId,
                )
            }
        }
    }

    /** 获取全部App */
    fun getAllAppBeans(): ArrayList<QuickStartAppBean> {
        val result = ArrayList<QuickStartAppBean>()
        AppEnum.values().forEach {
            result.add(QuickStartAppBean(it.appPackage, it.appName, null, "", it.resId))
        }
        return result
    }

    /** 获取全部App */
    fun getAllAppDbBeans(): ArrayList<QuickStartApp4DbBean> {
        val result = ArrayList<QuickStartApp4DbBean>()
        AppEnum.values().forEach {
            // Uses the four-argument form, so only package, name, an empty string and resId are
            // set here.
            result.add(QuickStartApp4DbBean(it.appPackage, it.appName, "", it.resId))
        }
        return result
    }

}
