/*
 * Receives JPush SDK callbacks for this app. Custom messages are forwarded to PushMessageHandler
 * and registration IDs to RegistrationIdHandler, and four of the six callbacks only write a log
 * line.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.json.JSONException

import unnamed.PushMessageHandler
import unnamed.RegistrationIdHandler
import unnamed.StringDecoder

class WallpaperJPushReceiver : JPushMessageReceiver() {

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        Tag.log(StringDecoder.decode("") + cmdMessage?.cmd)
    }


    @Throws(JSONException::class)
    override fun onMessage(context: Context?, message: CustomMessage?) {
        // Both arguments are nullable in the SDK signature, so the handler is reached only when
        // both are present.
        if(context==null)return
        if(message==null)return
        Tag.log(StringDecoder.decode("") + message)
        PushMessageHandler.handleCustomMessage(context,message)
    }


    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Tag.log(StringDecoder.decode(""))

    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.log(StringDecoder.decode("") + registrationId)
        // The non-null assertion throws NullPointerException if the SDK passes a null
        // registrationId, after it has been logged.
        RegistrationIdHandler.handleRegistrationId(registrationId!!)
    }


}
