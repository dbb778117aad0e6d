package unnamed

/** The main screen's presenter: it holds the view it drives. */
class MainPresenter {

    var view: MainView? = null
        private set

    fun attach(view: MainView) {
        this.view = view
    }
}
