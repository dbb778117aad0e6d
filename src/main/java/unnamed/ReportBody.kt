package unnamed

/** A gravity-preview report: the wallpaper, the app's channel and version, the user's first-day flag and sex. */
class ReportBody(private val id: String, private val channel: String, private val version: Any) : ReportInfo {
    var firstDayFlag: String = ""
    var sex: String = ""

    override fun id(): String = id

    override fun origin(): ReportSource = ReportSource.current()

    override fun category(): ReportActions = ReportActions.clickSetWallpaper()

    override fun position(): String = channel

    override fun title(): String = version.toString()

    override fun target(): String = "$firstDayFlag,$sex"
}
