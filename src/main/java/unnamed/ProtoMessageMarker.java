package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface ProtoMessageMarker extends GeneratedMessageLite.u60fdu6630u6630u5dfcu72adu72adu60fdu60fdu5dfc {
}
