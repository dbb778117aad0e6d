package unnamed

/** A presenter that a [PlayerLifecycle] view is handed (the detail pager's presenter). */
interface BasePresenter
