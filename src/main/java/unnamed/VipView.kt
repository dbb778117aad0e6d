package unnamed

/**
 * A page that sells the VIP membership.
 */
interface VipView
