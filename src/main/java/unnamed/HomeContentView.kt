package unnamed

/** A home page that HomePresenter feeds. */
interface HomeContentView : BaseView
