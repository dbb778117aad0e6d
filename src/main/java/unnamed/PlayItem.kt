package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** One playable row of a play list: its holder, the video's url and where the video is cached. */
class PlayItem(var holder: BaseViewHolder?, val url: String, val cachePath: String)
