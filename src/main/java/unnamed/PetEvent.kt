package unnamed

/**
 * A desktop-pet event: posted on EventBus (no arguments) when the user's pets changed, and
 * reported (which pet, from where, what happened, and the user's first-day flag and sex).
 */
class PetEvent(
    val petId: String = "",
    val source: EventSource? = null,
    val type: EventType? = null
) : ReportInfo {
    var firstDayFlag: String = ""
        private set
    var sex: String = ""
        private set

    fun setFirstDayFlag(flag: String) {
        firstDayFlag = flag
    }

    fun setSex(sex: String) {
        this.sex = sex
    }

    override fun id(): String = petId
    override fun origin(): ReportSource = requireNotNull(source)
    override fun category(): ReportActions = requireNotNull(type)
    override fun position(): String = ""
    override fun title(): String = firstDayFlag
    override fun target(): String = sex
}
