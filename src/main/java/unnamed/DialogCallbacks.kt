package unnamed

/**
 * The set-up steps of the app's bottom-sheet popups (theme, widget and pay sheets). Each popup
 * overrides the steps it has, under its own names, and runs them from its own onCreate; the
 * others do nothing.
 */
interface DialogCallbacks {
    fun initialize() {}
    fun initPopup() {}
    fun initExtra() {}
    fun initContent() {}
    fun initData() {}
    fun loadData() {}
    fun loadTabData() {}
    fun loadVipProduct() {}
    fun setupViewPager() {}
    fun initListener() {}
    fun setListeners() {}
    fun bindListeners() {}
    fun bindClickListeners() {}
    fun updatePayView() {}
    /** Runs the pay sheet's steps: load the product, show it, wire the buttons. */
    fun execute() {
        loadVipProduct()
        updatePayView()
        bindClickListeners()
    }
    fun onPrepare() {}
    fun onReady() {}
    fun onInitComplete() {}
    fun onShown() {}
}
