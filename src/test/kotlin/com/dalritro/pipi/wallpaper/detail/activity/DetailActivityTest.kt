/*
 * Checks DetailActivity's pager in two ways. Opened from the guest list's click listener, it
 * should get the guest adapter with that list's beans. Opened on twenty creations, a view recycled
 * to another page must not take an image that loads late. The second test serves the first image
 * from a local HTTP server held back by a latch. A second Glide request for the same URL tells the
 * test when the image has arrived.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticMakeAdapter
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertNotSame
import unnamed.DetailArgs
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** Job 13, detail pager: a tap on the second item of the guest list opens DetailActivity, which pages through the same three wallpapers from the tapped one. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class DetailActivityTest {
    @Test
    fun tappedListItemOpensThePagerOnIt() {
        val app = RuntimeEnvironment.getApplication()
        val list = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java, Intent(app, GuestModeWallpaperListAct::class.java)).setup().get()
        // Idled so the list's own first load has run before its data is replaced below.
        shadowOf(Looper.getMainLooper()).idle()
        list.adapter.setNewInstance(arrayListOf(1, 2, 3).mapTo(ArrayList()) { WallPaperBean().apply { id = it; wallpaperType = 1 } })
        // The click listener is called directly at position 1, as a tap on the second item would
        // call it.
        list.adapter.getOnItemClickListener()!!.onItemClick(list.adapter, View(list), 1)

        val intent = shadowOf(list).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        val adapter = pager.adapter as BaseDetailAdapter
        assertTrue(adapter is Detail4GuestAdapter)
        // The adapter holds all three beans in list order, including the one before the tapped
        // item.
        assertEquals(listOf(1, 2, 3), adapter.data.map { it.id })
    }

    @Test
    fun aLateImageOfAScrolledAwayCreationStaysOffThePageThatReusesItsView() {
        // The first creation's image comes from a server on this machine that answers only when released.
        val release = CountDownLatch(1)
        // An 8×8 PNG encoded in memory is the body that every request receives.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Port 0 lets the system choose a free loopback port, and the URL below reads the real
        // port back.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Each request blocks on the latch, so no image is sent until countDown. The cached pool
        // lets several requests wait at once.
        server.createContext("/") { release.await(); it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { out -> out.write(png) } }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        val url = "http://${server.address.address.hostAddress}:${server.address.port}/first.png"
        // Twenty creations give the pager room to scroll until its first view holder is reused.
        // Only creation 0 has an image URL.
        val creations = (0 until 20).mapTo(ArrayList()) { WallPaperBean().apply { id = it; wallpaperType = 1; wallpaperImg = if (it == 0) url else "" } }
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailPresenter.toDetailPage(opener, DetailArgs(creations, 0), PageTag.MAKE_FOR_MINE, 1)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        assertTrue(pager.adapter is Detail4StaticMakeAdapter)
        var late: Bitmap? = null // the same image asked for once more: it arrives just after the page's own
        // This target sits outside the pager, and its callback filling late is the wait condition
        // below.
        Glide.with(detail).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { late = resource }
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })

        val first = pager.findViewHolderForAdapterPosition(0)!!
        var page = 0
        // Scrolls one page at a time until the first view holder is laid out at a later position,
        // meaning it is reused for another creation, or until the last page is reached.
        while (first.layoutPosition <= 0 && page < creations.size - 1) { pager.scrollToPosition(++page); shadowOf(Looper.getMainLooper()).idle() }
        // Released only after the holder has moved, so the image answers a request made for a page
        // that view no longer shows.
        release.countDown()
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 s. On timeout late stays null and the assert below fails.
        while (late == null && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        server.stop(0)

        // Both conditions sit in one assert, so the identity check below can't pass just because
        // the view never moved or no image came.
        assertTrue(first.layoutPosition > 0 && late != null)
        // assertNotSame compares identity, so the page's view showing that same Bitmap object
        // fails. A view with no BitmapDrawable gives null and passes.
        assertNotSame(late, (first.itemView.findViewById<ImageView>(R.id.ivDetail).drawable as? BitmapDrawable)?.bitmap)
    }
}
