/*
 * Marker interface with no members that ties implementing types to protobuf-lite's extendable
 * message-or-builder contract.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface ProtoMessageMarker extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
