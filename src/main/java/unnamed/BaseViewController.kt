package unnamed

/**
 * A part of a screen that builds itself in three steps, run by [execute] (from the subclass's init,
 * once its own fields are set): its pager, its data, then its tab listener. [release] frees it.
 */
abstract class BaseViewController {

    fun execute() {
        setupViewPager()
        loadData()
        setupTabListener()
    }

    protected abstract fun setupViewPager()

    protected abstract fun loadData()

    protected abstract fun setupTabListener()

    abstract fun release()
}
