package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;
import com.google.android.exoplayer2.text.SubtitleExtractor;

/** The extractors of a side-loaded subtitle file whose format is known beforehand. */
public final class ExtractorsHelper {

    private ExtractorsHelper() {
    }

    /** A subtitle extractor for {@code format}, or none when no decoder reads it. */
    public static Extractor[] createExtractors(Format format) {
        SubtitleDecoderFactory factory = SubtitleDecoderFactory.DEFAULT;
        if (!factory.supportsFormat(format)) {
            return new Extractor[0];
        }
        return new Extractor[] {new SubtitleExtractor(factory.createDecoder(format), format)};
    }
}
