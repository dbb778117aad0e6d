/*
 * Marker interface extending AdBaseInterface without adding any members.
 */
package unnamed;

public interface KsSplashMarker extends AdBaseInterface {
}
