/*
 * Single-method interface that supplies a string value on demand.
 */
package unnamed;

/**
 * 值提供接口
 */

public interface ValueProvider {
    String getValue();
}
