/*
 * Small extension helpers for JSON conversion through one shared, lazily created Gson, pixel
 * dimension lookup, and a click listener for every view in a ConstraintLayout Group. It also
 * parses a JSONObject string field into an object or a list.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringDecoder

val gson: Gson by lazy { Gson() }
fun Context.getDimensionPixelSize(resId: Int) = resources.getDimensionPixelSize(resId)
fun Any.toJson2(): String = gson.toJson(this)
/**
 * Because T is reified, the TypeToken keeps generic arguments, so a type like List<Item> parses
 * into real Item elements.
 */
inline fun <reified T : Any> String.fromJson2(): T {
    return gson.fromJson<T>(this, object : TypeToken<T>() {}.type)
}

fun Group.setGroupClickListener(listener: View.OnClickListener) {
    // Each referenced id is looked up from the root view, and every member view gets the same
    // listener.
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

inline fun <reified T : Any> JSONObject.optObject(): T? =
    GsonUtils.fromJson(this.optString(StringDecoder.decode("")), T::class.java)

inline fun <reified T : Any> JSONObject.optList(): ArrayList<T> = GsonUtils.fromJson<ArrayList<T>>(
    this.optString(StringDecoder.decode("")),
    GsonUtils.getListType(T::class.java)
)
