package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class yp extends vp {
    public EventMessage 惽惽巼惽巼犭(y90 emsgData) {
        String scheme = a90.犭昰巼惽犭昰惽巼昰(emsgData.昰昰犭巼昰());
        String value = a90.犭昰巼惽犭昰惽巼昰(emsgData.昰昰犭巼昰());
        long duration = emsgData.昰昰昰惽惽昰();
        long id = emsgData.昰昰昰惽惽昰();
        byte[] messageData = Arrays.copyOfRange(emsgData.惽昰昰巼犭犭惽惽巼(), emsgData.犭惽昰惽巼惽犭巼昰(), emsgData.巼昰巼犭());
        return new EventMessage(scheme, value, duration, id, messageData);
    }

    @Override
    public Metadata 惽昰惽惽巼犭昰昰惽巼(sp inputBuffer, ByteBuffer buffer) {
        y90 emsgData = new y90(buffer.array(), buffer.limit());
        return new Metadata(this.惽惽巼惽巼犭(emsgData));
    }
}
