package unnamed

/** An entry of an [ItemMapHolder]'s map. */
interface MapItem
