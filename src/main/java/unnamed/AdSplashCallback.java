/*
 * Marker interface for splash ad callbacks, adding nothing to AdCallback3.
 */
package unnamed;

public interface AdSplashCallback extends AdCallback3 {
}
