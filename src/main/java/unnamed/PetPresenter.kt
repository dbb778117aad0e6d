package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Loads the pet list from the backend for a [PetView], and keeps the pets the user has opened (on this
 * device) for a [MyPetView].
 */
class PetPresenter {
    private var petView: PetView? = null
    private var myPetView: MyPetView? = null

    fun attachView(view: PetView): PetPresenter {
        petView = view
        return this
    }

    fun attachView(view: MyPetView): PetPresenter {
        myPetView = view
        return this
    }

    /** Loads page [page] of the pets; the view gets the list, or the error code when the request fails. */
    fun loadPetList(page: Int, pageSize: Int) {
        val params = JSONObject().apply {
            put("pageNum", page)
            put("pageSize", pageSize)
        }
        ApiRequests().request(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = json?.optJSONArray("data")?.toString()?.let { parseList(it) }
                if (list == null) {
                    petView?.onLoadError(ERROR_DATA)
                } else {
                    petView?.showPetList(list)
                }
            }

            override fun onFailure(json: JSONObject?) {
                petView?.onLoadError(json?.optInt("code", ERROR_NETWORK) ?: ERROR_NETWORK)
            }
        })
    }

    /** Hands the pets the user has opened to the view. */
    fun requestMyPets() {
        myPetView?.onPetsLoaded(readOpened())
    }

    companion object {
        private const val KEY_OPENED_PETS = "opened_pets"
        const val ERROR_NETWORK = -1
        const val ERROR_DATA = -2

        /** Remembers that the user opened [bean] (newest first, once each). */
        @JvmStatic
        fun recordOpen(bean: PetBean) {
            val list = readOpened()
            list.removeAll { it.id == bean.id }
            list.add(0, bean)
            SPUtils.getInstance().put(KEY_OPENED_PETS, GsonUtils.toJson(list))
        }

        private fun readOpened(): ArrayList<PetBean> {
            val json = SPUtils.getInstance().getString(KEY_OPENED_PETS, "")
            if (json.isEmpty()) return ArrayList()
            return parseList(json) ?: ArrayList()
        }

        private fun parseList(json: String): ArrayList<PetBean>? = try {
            GsonUtils.fromJson<ArrayList<PetBean>>(json, object : TypeToken<ArrayList<PetBean>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }
}
