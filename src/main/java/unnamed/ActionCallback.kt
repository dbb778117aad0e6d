package unnamed

/** Told when the action the user asked for may go on (its gate, such as an ad or a permission, is passed). */
interface ActionCallback {
    fun onAction()
}
