package unnamed;

import com.google.android.exoplayer2.MediaItem;

public interface Converter {
    ValueTypeRegistry convert(MediaItem request);
}
