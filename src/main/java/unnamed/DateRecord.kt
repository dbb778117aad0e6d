package unnamed

/** One day's sign-in mark: the day (formatted) and whether the user was marked on it. */
data class DateRecord(val date: String, val isMarked: Boolean)
