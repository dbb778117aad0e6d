package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/**
 * A widget category page: the widget list WidgetPetManager loaded reaches it as
 * [onWidgetListLoaded], the page shown as [onIndexChanged].
 */
interface WidgetDtoCallback : DtoCallback {

    fun onWidgetListLoaded(dto: WidgetListDto)

    fun onIndexChanged(index: Int)

    override fun showWidgetList(dto: WidgetListDto) = onWidgetListLoaded(dto)

    override fun onPageChanged(position: Int) = onIndexChanged(position)
}
