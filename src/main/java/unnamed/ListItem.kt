package unnamed

/** One row of the test stack widget's list. */
class ListItem(val text: String)
