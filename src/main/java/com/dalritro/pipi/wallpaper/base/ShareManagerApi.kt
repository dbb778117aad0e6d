/*
 * Builds the WeChat API client from the application instance and a decoded app id; the false
 * argument turns off the SDK's signature check.
 */
package com.dalritro.pipi.wallpaper.base

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.StringDecoder

object ShareManagerApi : Function0<IWXAPI> {
    override fun invoke(): IWXAPI {
        return WXAPIFactory.createWXAPI(
            MainApplication.instance, StringDecoder.decode(""), false
        )
    }
}
