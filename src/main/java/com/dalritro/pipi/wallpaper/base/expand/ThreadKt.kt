/*
 * Runs blocks on a cached pool, on a bounded download pool, or on the main thread. Each executor
 * is created lazily on first use.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

private val cachedExecutors = lazy { Executors.newCachedThreadPool() }

//下载
private val downloadExecutors = lazy {
    // Keeps five core threads alive and allows up to twenty in total, and extra threads end after
    // 60 idle seconds. The SynchronousQueue holds no tasks, so a task that arrives while all
    // twenty threads are busy is rejected by the default abort policy.
    ThreadPoolExecutor(
        5,
        20,
        60,
        TimeUnit.SECONDS,
        SynchronousQueue(),
        Executors.defaultThreadFactory()
    )
}
fun runWorkCached(eb: () -> Unit) = cachedExecutors.value.execute { eb.invoke() }

fun postMain(eb: () -> Unit) {
    mainExecutors.value.post { eb.invoke() }
}

fun runWorkDownload(eb: () -> Unit) = downloadExecutors.value.execute { eb.invoke() }

private val mainExecutors = lazy { Handler(Looper.getMainLooper()) }
