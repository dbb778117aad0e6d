/*
 * Parses an event message from a metadata buffer into an ExoPlayer EventMessage. The parser reads
 * two null-terminated strings (scheme, then value), then two 64-bit longs (duration, then id). It
 * copies every remaining byte as the message data. checkNotNull throws if either string cannot be
 * read.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class EventMessageDecoder extends SimpleMetadataDecoder {
    public EventMessage decode(ParsableByteArray emsgData) {
        String scheme = Assertions.checkNotNull(emsgData.readNullTerminatedString());
        String value = Assertions.checkNotNull(emsgData.readNullTerminatedString());
        long duration = emsgData.readLong();
        long id = emsgData.readLong();
        byte[] messageData = Arrays.copyOfRange(emsgData.getData(), emsgData.getPosition(), emsgData.limit());
        return new EventMessage(scheme, value, duration, id, messageData);
    }

    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // Wraps the backing array from index 0 up to the limit, so the buffer must be
        // array-backed.
        ParsableByteArray emsgData = new ParsableByteArray(buffer.array(), buffer.limit());
        return new Metadata(this.decode(emsgData));
    }
}
