/*
 * Marker interface combining the protobuf extendable-message-or-builder contract, with no members
 * of its own.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface NativeAdMarker extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
