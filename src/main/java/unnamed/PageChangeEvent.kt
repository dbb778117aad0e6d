package unnamed

/** EventBus event: the page shown changed; pageInfo names the new page as PageTag.info does. */
class PageChangeEvent(val pageInfo: String = "")
