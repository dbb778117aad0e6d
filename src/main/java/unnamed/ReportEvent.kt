package unnamed

/**
 * An event on a landing wallpaper: its id, the page it happened on and the action, with the
 * landing category, the first-day flag and the user's sex as its details.
 */
class ReportEvent(
    private val id: String,
    private val source: ReportSource,
    private val action: ReportActions
) : ReportInfo {

    var categoryCode: String = ""
    var firstDayFlag: String = ""
    var sex: String = ""

    override fun id(): String = id
    override fun origin(): ReportSource = source
    override fun category(): ReportActions = action
    override fun position(): String = categoryCode
    override fun title(): String = firstDayFlag
    override fun target(): String = sex
}
