package com.dalritro.pipi.wallpaper.home.fragment

import com.dalritro.pipi.wallpaper.StartApp
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiRequests
import unnamed.AppStateManager
import java.net.InetAddress
import java.net.InetSocketAddress

/** Job 12, home lists: with the server's non-natural tabs the main screen's home is MainFragment with a dynamic and a static HomeFragment; their category request fails and the no-net view shows; a home insert-tag answer without a tag still counts as answered. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MainFragmentTest {
    @Test
    fun homeShowsTwoSubTabsAndTheNoNetViewOnFailure() {
        AppStateManager.mainTabBean = MainTabBean().apply { naturalStatus = false }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val home = activity.getFragments()[0] as MainFragment
        assertEquals(2, home.requireView().findViewById<TabLayout>(R.id.tbHome).tabCount)
        val dynamic = home.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        assertEquals(View.VISIBLE, dynamic.requireView().findViewById<View>(R.id.clNoNetRoot).visibility)
    }

    @Test
    fun anInsertTagAnswerWithoutATagIsAnswered() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { body -> body.write("{}".toByteArray()) } }
        server.start()
        val backend = ApiRequests.baseUrl
        ApiRequests.baseUrl = "http://${server.address.address.hostAddress}:${server.address.port}/"
        val results = mutableListOf<Int>()
        try {
            AppStateManager.requestHomeInsertTag(object : AppStateManager.ResultCallback {
                override fun onResult(code: Int) { results.add(code) }
            })
            val deadline = System.currentTimeMillis() + 10_000
            while (results.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            server.stop(0)
            ApiRequests.baseUrl = backend
        }

        assertEquals(listOf(1), results)
    }
}
