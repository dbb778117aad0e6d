package com.dalritro.pipi.wallpaper

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import unnamed.ApiRequests
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The app's backend on this machine: for [request] and what it starts, ApiRequests posts to a loopback server that
 * answers every request with [answer] (their bodies go to [posted]), and the main looper runs until [done] holds or ten seconds pass.
 * The backend's own URL is put back afterwards.
 */
fun withLoopbackBackend(answer: String, done: () -> Boolean, posted: MutableList<String> = mutableListOf(), request: () -> Unit) {
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val body = answer.toByteArray()
    server.createContext("/") { posted.add(it.requestBody.readBytes().decodeToString()); it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { out -> out.write(body) } }
    server.start()
    val backend = ApiRequests.baseUrl
    ApiRequests.baseUrl = "http://${server.address.address.hostAddress}:${server.address.port}/"
    try {
        request()
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    } finally {
        server.stop(0)
        ApiRequests.baseUrl = backend
    }
}
