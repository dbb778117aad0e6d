/*
 * Shares a webpage card to WeChat. shareToWeChat builds the message and a 150x150 PNG thumbnail,
 * picks the scene, and sends the request through an IWXAPI that ShareManagerApi creates lazily on
 * first use and that is then reused.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.dalritro.pipi.wallpaper.R
import java.io.ByteArrayOutputStream
import unnamed.StringDecoder

object ShareManager {
    private val TITLE = StringDecoder.decode("")
    private val DESCRIPTION = StringDecoder.decode("")
    /**
     * Kotlin's default lazy is synchronized, so concurrent first shares still create only one
     * client.
     */
    private val apiLazy = lazy(ShareManagerApi)

    private fun bitmapToBytes(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling comes after compress, since the pixels are already encoded into the stream.
        if (needRecycle) {
            bitmap.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun getApi(): IWXAPI = apiLazy.value

    /**
     * For example, type "web" at 1234 ms gives "web1234", and a null type gives just "1234".
     */
    private fun generateTransactionId(type: String?) =
            if (type == null) System.currentTimeMillis().toString() else "$type" + System.currentTimeMillis()

    fun shareToWeChat(context: Context, shareScene: Int = 0) {
        val webpageObject = WXWebpageObject()

        webpageObject.webpageUrl = ""

        val message = WXMediaMessage(webpageObject)
        message.title = TITLE
        message.description = DESCRIPTION

        val thumb = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
        val thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true)
        thumb.recycle()
        message.thumbData = bitmapToBytes(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = generateTransactionId(StringDecoder.decode(""))
        req.message = message
        // Any value other than 0 or 1, such as 2, falls back to a chat session.
        req.scene = when (shareScene) {
            0 -> SendMessageToWX.Req.WXSceneSession // 分享到微信好友（对话）
            1 -> SendMessageToWX.Req.WXSceneTimeline // 分享到朋友圈
            else -> SendMessageToWX.Req.WXSceneSession
        }
        // 发送到微信
        getApi().sendReq(req)
    }

}
