package unnamed

import android.app.Application
import android.os.Looper
import android.provider.Settings
import com.dalritro.pipi.wallpaper.StartApp
import com.yao.guang.adcore.ad.data.PositionConfigBean
import com.yao.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.ConcurrentSkipListSet

/** Ads' queue and chain rules: pruning a position's cached loaders drops only the spent ones, a position without bid configs still gets its load chain, a load failure without an error is still reported, a copied request keeps how many ads it is to fill, a loader outbid by another controller's cached one, or passed over for a dearer cached one when shown, stays alive for reuse, a cached fresh loader is shown though the priority cache holds its source, a cheaper later ad does not replace the pending one, a primary quota alone still lets loads run, a loader added to the cache store stays in it, a load whose loader has no source is counted, ecpm entries of different types or networks sort the same in any order, and a device id asked for before it is known is fetched and delivered. */
@RunWith(RobolectricTestRunner::class)
class AdQueueRulesTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun loader(adId: String, price: Double) =
        object : AdLoader(app, null, null, null, null, "position") {}.apply { this.adId = adId; bidPrice = price }

    @Test
    fun pruningKeepsTheValidLoaderBehindASpentOne() {
        val shown = loader("shown", 2.0).apply { state = AdLoader.STATE_SHOWN }
        val valid = loader("valid", 1.0)
        val queue = ConcurrentSkipListSet(listOf(AdPriorityEntry.wrap(shown), AdPriorityEntry.wrap(valid)))

        val pruned = FactoryImpl().pruneQueue(queue)

        assertEquals(listOf(valid), pruned.map { it.loader })
    }

    @Test
    fun aPositionWithoutBidConfigsGetsItsChain() {
        val item = PositionConfigBean.PositionConfigItem().apply { adId = "ad"; adPlatform = "platform"; priorityS = 1 }
        val config = LoaderFactory.LoadConfig().apply {
            positionId = "position"
            context = app
            bean = PositionConfigBean().apply { isAutoStrategy = true; adConfig = arrayListOf(item) }
            loadController = AdLoadController(app, AdPoolSpec("position"))
        }

        // an auto-strategy position: its chain needs no network adapter, which the host has none of
        val chain = LoaderFactory.buildChain(config)

        assertNotNull(chain)
    }

    @Test
    fun aLoadErrorWithoutAnErrorIsReported() {
        val controller = AdLoadController(app, AdPoolSpec("position"))
        val reporter = StatsReporter("position")
        reporter.onAdShown(null) // gives the load its session id; the app's config has reporting on

        reporter.onLoadError(controller, null, null)

        val event = reporter.loadEvent
        assertFalse(event.isSuccess)
        // handleResult ran: the result of a controller without a chain, reported with the chain
        assertEquals(-1, event.loadStatus)
        assertEquals(-1, event.chainStatus)
    }

    @Test
    fun aCopiedRequestKeepsItsFillTarget() {
        val copy = RequestConfig().apply { fillAdTargetNum = 3 }.copy()

        assertEquals(3, copy.fillAdTargetNum)
    }

    private fun config(controller: AdLoadController) =
        RequestConfig().apply { label = controller; context = app; state = RequestConfig.TaskState() }

    @Test
    fun aLoaderOutbidByACachedOneStaysAliveForReuse() {
        val controller = AdLoadController(app, AdPoolSpec("position"))
        val chain = CascadeAdHandler(config(controller))
        val current = loader("current", 1.0)
        chain.moveToHead(current)
        val cached = loader("cached", 2.0).apply { setLoadSlot(AdLoadController(app, AdPoolSpec("other")), "other") }
        LoaderQueueCache.getCache().putLoader(controller.loadCountText, cached)

        chain.tryShowLoader(current)

        assertSame(cached, chain.head)
        assertFalse(current.isDestroyed)
    }

    @Test
    fun aCachedFreshLoaderIsShownThoughThePriorityCacheHoldsItsSource() {
        val controller = AdLoadController(app, AdPoolSpec("position"))
        val loader = loader("fresh", 1.0).apply { sourceId = "source"; onCached() }
        AdCache.getInstance().put("position", "source", "unit")
        val chain = AdLoaderImpl.create(config(controller), loader).apply { loading = true }

        chain.showAd(null, 0)

        assertSame(loader, chain.head)
    }

    @Test
    fun aCachedFreshLoaderIsShownByTheShowController() {
        val controller = AdLoadController(app, AdPoolSpec("position"))
        val loader = loader("fresh", 1.0).apply { sourceId = "source"; onCached() }
        AdCache.getInstance().put("position", "source", "unit")
        val chain = AdShowController(config(controller)).apply { loadFinished = true; moveToHead(loader) }

        chain.showAd(null, 0)

        assertFalse(loader.isDestroyed)
    }

    @Test
    fun aLoaderPassedOverForADearerCachedOneStaysAliveForReuse() {
        val controller = AdLoadController(app, AdPoolSpec("cached"))
        AdConfigCache.cachePositionConfigInMemory("cached", PositionConfigBean().apply { isEnableCache = true })
        val dearer = object : AdLoader(app, null, null, null, null, "position") { init { onLoadSucceeded() } }
        // state 0: the stand-in marks a loaded ad with the bit that the queue's pruning reads as spent
        LoaderQueueCache.getConfig().addLoader("cached", dearer.apply { adId = "dearer"; bidPrice = 2.0; state = 0 })
        val current = loader("current", 1.0)
        val chain = AdShowController(config(controller).apply { title = "cached" }).apply { loadFinished = true; moveToHead(current) }

        chain.showAd(null, 0)

        assertSame(dearer, chain.head)
        assertFalse(current.isDestroyed)
    }

    @Test
    fun aCheaperLaterAdDoesNotReplaceThePendingOne() {
        val chain = CascadeAdHandler(config(AdLoadController(app, AdPoolSpec("position"))))
        val pending = loader("pending", 2.0)
        chain.moveToHead(pending)
        chain.pendingLoader = pending
        chain.isReported = true
        val cheaper = loader("cheaper", 1.0).apply { loadSucceeded = true }

        chain.handleAdResult(cheaper)

        assertSame(pending, chain.pendingLoader)
    }

    @Test
    fun aPrimaryQuotaAloneIsNotEmpty() {
        AdLoadManager.setQuotas(1, 0)

        assertFalse(AdLoadManager.isQuotaEmpty())
        AdLoadManager.setQuotas(0, 0)
    }

    @Test
    fun aLoaderAddedToTheCacheStoreStaysInIt() {
        val added = loader("added", 1.0)
        val cache = AdLoaderCache()

        cache.addLoader("position", added)

        assertEquals(listOf(added), cache.getQueues().flatMap { queue -> queue.map { it.loader } })
    }

    @Test
    fun aLoadWithoutASourceIsCounted() {
        AdCounterRegistry.getInstance().recordLoad(loader("sourceless", 1.0))

        assertEquals(1, AdCounterRegistry.getInstance().getIntCount(0))
    }

    @Test
    fun seriesOfTwoAdTypesSortTheSameInAnyOrder() {
        val first = AdEcpmConfig.SeriesEcpm().apply { adType = 1 }
        val second = AdEcpmConfig.SeriesEcpm().apply { adType = 2 }

        assertEquals(sorted(first, second), sorted(second, first))
    }

    @Test
    fun entriesOfTwoNetworksAndCodesSortTheSameInAnyOrder() {
        val a1 = AdEcpmConfig.AdEcpm().apply { adPlatform = "a"; codeId = "1" }
        val a2 = AdEcpmConfig.AdEcpm().apply { adPlatform = "a"; codeId = "2" }
        val b1 = AdEcpmConfig.AdEcpm().apply { adPlatform = "b"; codeId = "1" }

        assertEquals(sorted(a1, a2, b1), sorted(b1, a2, a1))
    }

    private fun sorted(vararg items: Any) = items.clone().apply { java.util.Arrays.sort(this) }.toList()

    @Test
    @Config(shadows = [StartApp.HostBindShadow::class]) // idling runs the app's start, which binds services
    fun aDeviceIdAskedForBeforeItIsKnownIsDelivered() {
        Settings.Secure.putString(app.contentResolver, "", "android-id") // the device's own id, under its hidden key, that the id report reads
        var answered = false
        DeviceIdManager.getInstance().getDeviceId(object : BiddingCallback<String> {
            override fun onSuccess(data: String?) { answered = true }
            override fun onFail(message: String?) {}
        })

        shadowOf(Looper.getMainLooper()).idle() // the id SDK's stand-in answers on the main thread
        assertTrue(answered)
    }
}
