/*
 * Holds the labels for a 3×3 lock grid and builds the grid's circular hotspots. The label list is
 * read once from SharedPreferences as JSON. It falls back to a built-in nine-entry list when
 * nothing is stored or parsing throws. Edits change the in-memory list and write the whole list
 * back as JSON. createCells gives each of the nine positions the label at the same index.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.CircleHotspot
import unnamed.StringDecoder

/**
 * 锁屏字母 展示工厂
 */
object CellFactory {
    /**
     * The list is loaded on first access, so setTextAt and createCells share one instance for as
     * long as this object lives.
     */
    private val textListLazy = lazy { readTextList() }
    val textList: MutableList<String>
        get() = textListLazy.value
    private val textListKey = StringDecoder.decode("")

    /**
     * An index past the end yields an empty label instead of throwing, so a stored list shorter
     * than nine entries still lays out all cells.
     */
    private fun getTextAt(index: Int): String {
        if (index < textList.size) {
            return textList[index]
        }
        return ""
    }

    private fun readTextList(): MutableList<String> {
        val textListJson = SPUtils.getInstance().getString(textListKey)
        return try {
            if (TextUtils.isEmpty(textListJson)) {
                mutableListOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),

                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),

                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            } else {
                GsonUtils.fromJson(textListJson, GsonUtils.getListType(String::class.java))
            }
        } catch (e: Exception) {
            mutableListOf(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),

                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),

                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        }
    }

    private fun saveTextList() {
        val textListJson = GsonUtils.toJson(textList)
        SPUtils.getInstance().put(textListKey, textListJson)
    }

    /**
     * An index at or beyond the list size is ignored without saving; only an in-range replacement
     * is persisted.
     */
    fun setTextAt(index: Int, text: String) {
        if (index < textList.size) {
            textList[index] = text
            saveTextList()
        }
    }

    fun createCells(
        width: Int, height: Int,
        paddingLeft: Int, paddingRight: Int,
        paddingTop: Int, paddingBottom: Int
    ): List<CircleHotspot> {
        val cellList = mutableListOf<CircleHotspot>()
        // The usable width is split into eight units, and each column's center sits 1, 4 or 7
        // units from the left padding. For example, a width of 800 with no padding gives px 100
        // and centers at 100, 400 and 700. The same px value is also passed to each hotspot.
        val px = ((width - paddingLeft - paddingRight) / 8.0f)
        val py = ((height - paddingTop - paddingBottom) / 8.0f)
        // Indices map row by row: v = 5 gives column 5 % 3 = 2 and row 5 / 3 = 1.
        for (v in 0..8) {
            val x = v % 3
            val y = v / 3
            cellList.add(
                CircleHotspot(
                    v,
                    x,
                    y,
                    (x * 3 + 1) * px + paddingLeft,
                    (y * 3 + 1) * py + paddingTop,
                    px,
                    false,
                    getTextAt(v)
                )
            )
        }
        return cellList
    }
}
