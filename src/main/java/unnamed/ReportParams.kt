/*
 * Holds an id, content type and source type from construction and three ids set later, mapping
 * them onto ReportInfo as origin, category, position, title and target.
 */
package unnamed

/** The detail page's "wallpaper seen" report: the wallpaper, its kind, where the page was opened from. */
class ReportParams(
    private val id: String,
    private val contentType: ContentType,
    private val sourceType: SourceType
) : ReportInfo {
    /**
     * Each stays empty until its setter runs, so a report read earlier sends empty details.
     */
    private var categoryId: String = ""
    private var sourceId: String = ""
    private var strategyId: String = ""

    fun setCategoryId(categoryId: String) {
        this.categoryId = categoryId
    }

    fun setSourceId(sourceId: String) {
        this.sourceId = sourceId
    }

    fun setStrategyId(strategyId: String) {
        this.strategyId = strategyId
    }

    override fun id(): String = id

    override fun origin(): ReportSource = sourceType

    override fun category(): ReportActions = contentType

    override fun position(): String = categoryId

    override fun title(): String = sourceId

    override fun target(): String = strategyId
}
