package unnamed

/** EventBus event from the search results: type 0 is the filter switch, isChecked its new state. */
class MessageEvent2(val type: Int, val isChecked: Boolean)
