/*
 * Shows the user's active pets as Lottie animations in one or two slots above a paged three-column
 * grid of pets, and lets the user show or hide the pets. Paging runs in a loop: lazyLoadData asks
 * the presenter for the current page, the presenter answers through showPetList, and showPetList
 * moves page forward only after a full page arrives. The pet slots are redrawn from
 * PetManager.getPetViews whenever a PetEvent or sticky PetStickyEvent arrives. The EventBus is
 * registered in initPresenter and unregistered in onDestroy.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide
import unnamed.PetEvent
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.PetStickyEvent
import unnamed.PetView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class PetFragment : BaseFragment(), PetView {

    /**
     * Holds the switch state and is written only through updateSwitch, so the flag and the switch
     * background always change together.
     */
    var switchOn = false

    /**
     * The presenter is created on first use and attached to this fragment, so its showPetList
     * callbacks reach this instance.
     */
    private val presenterLazy = lazy { PetPresenter().attachView(this) }
    private val adapter = PetListAdapter()

    /**
     * One-based number of the next page to request; only showPetList advances it.
     */
    var page = 1
    /**
     * A reply with fewer items than this is treated as the last page.
     */
    var pageSize = 10

    /**
     * All three slots are hidden first, so going from two pets to one or none leaves no old
     * animation on screen. Only counts of 1 and 2 fill slots; with 3 pets nothing is animated, the
     * hint stays hidden and the manage button is shown.
     */
    private fun updatePetViews() {
        requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE
        val petViews = PetManager.getPetViews()
        when (petViews.size) {
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                loadPetAnimation(requireView().findViewById(R.id.imgSinglePet), petViews[0].bean)
            }
            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                loadPetAnimation(requireView().findViewById(R.id.imgDoublePet1), petViews[0].bean)
                loadPetAnimation(requireView().findViewById(R.id.imgDoublePet2), petViews[1].bean)
            }
        }

        // With no pets, the hint and the open-pet image are shown; otherwise the hint is hidden
        // and the button becomes the manage image.
        if (petViews.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgOpenPet)
                .setImageResource(R.mipmap.img_open_pet)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgOpenPet)
                .setImageResource(R.mipmap.button_manage_pet)
        }
        // Re-syncs the switch with PetManager's visibility flag on every refresh.
        updateSwitch(PetManager.petVisible)
    }

    private fun getPresenter() = presenterLazy.value

    /**
     * Plays the pet's left-facing Lottie file if PetManager has it on disk; if not, it shows the
     * static preview image through Glide instead.
     */
    private fun loadPetAnimation(petAnimView: LottieAnimationView, bean: PetBean) {
        val leftLottie = PetManager.getAnimFile(bean, PetAnimLottie.LEFT_ANIM)
        if (leftLottie.exists()) {
            // Stops the running animation before a new composition is set, so the old one does not
            // keep playing.
            petAnimView.cancelAnimation()
            val leftLottieInputStream = FileInputStream(leftLottie)
            // The file's absolute path is the cache key, so loading the same file again can reuse
            // Lottie's cached composition.
            petAnimView.setAnimation(leftLottieInputStream,leftLottie.absolutePath)
            petAnimView.playAnimation()
        } else {
            Glide.with(this).load(bean.previewImage).into(petAnimView)
        }
    }

    private fun updateSwitch(openFlag: Boolean) {
        this@PetFragment.switchOn = openFlag
        val resId = if (openFlag) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(resId)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initPresenter.
        EventBus.getDefault().unregister(this)
        // The view may already be gone here, so each lookup is null-safe
        view?.findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    override fun initViews() {
        super.initViews()
        // Three columns per row.
        requireView().findViewById<RecyclerView>(R.id.petList).layoutManager =
            GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.petList).adapter = adapter
    }

    override fun initData() {
        super.initData()
        adapter.setOnItemClickListener { _, view, position ->
            val petBean = adapter.data[position]
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    petBean.wallpaperName.toString()
                )
            )
            // Opens the detail screen for the tapped pet after the tracking call.
            PetDetailAct.start(requireContext(), petBean)
        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener {
            // With active pets the button opens MyPetAct; with none it opens the detail of the
            // first listed pet, and does nothing while the list is still empty.
            if (PetManager.getPetViews().size > 0) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                val list = adapter.data
                if (list.size > 0) {
                    PetDetailAct.start(requireContext(), list[0])
                }
            }
        }
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener {
            // The flag is flipped first, so the branch below reads the new state: turning on
            // resumes the pets and turning off hides them.
            updateSwitch(!this@PetFragment.switchOn)
            if (this@PetFragment.switchOn) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                PetManager.resumePets()
            } else {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                PetManager.hidePets()
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        // Load-more reuses lazyLoadData, which requests the page number that showPetList last
        // advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lazyLoadData()
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        getPresenter().loadPetList(page, pageSize)
    }

    override fun showPetList(list: ArrayList<PetBean>) {
        // The first page replaces the whole list, and only an empty first page installs the empty
        // view. Later pages are appended.
        if (page == 1) {
            adapter.setList(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        // Example with pageSize 10: a reply of 10 items completes the load and sets page to 2,
        // while a reply of 7 ends loading and leaves page unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetEvent) {
        updatePetViews()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetStickyEvent) {
        // A sticky event is delivered even when it was posted before registration; removing it
        // keeps it from being delivered again to later registrations.
        EventBus.getDefault().removeStickyEvent(event)
        updatePetViews()
    }

    override fun onPageChanged(currentSelectTabPosition: Int) {

    }
}
