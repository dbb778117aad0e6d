package com.dalritro.pipi.wallpaper

import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FDServiceSeparateHandler
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Host side of FileDownloader's service process: the library runs its download service in a process of its own
 * (":filedownloader", as the manifest declares), where the service's handler takes that process's message flow and
 * calls the app's process back with each download's news. The host runs one process, where the handler would take
 * the app's own flow and get its news back (the app would hear nothing): here the app's process keeps its receiver,
 * so the service's news reach it directly. Used by the @Config of the tests whose job downloads a file.
 */
@Implements(MessageSnapshotFlow::class)
class HostDownloadProcessShadow {
    @RealObject
    private lateinit var real: MessageSnapshotFlow

    @Implementation
    fun setReceiver(receiver: MessageSnapshotFlow.MessageReceiver?) {
        if (receiver == null || receiver is FDServiceSeparateHandler) return
        reflector(FlowReflector::class.java, real).setReceiver(receiver)
    }

    @ForType(MessageSnapshotFlow::class)
    interface FlowReflector {
        @Direct
        fun setReceiver(receiver: MessageSnapshotFlow.MessageReceiver?)
    }
}
