package unnamed

/** The look of a popup built by DialogBuilder: the default (dimmed backdrop) style. */
class DialogStyle
