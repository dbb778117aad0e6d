package unnamed

/**
 * 来源页面的描述
 */
data class FromPageDescription(
    var fromPageDes:String
)
