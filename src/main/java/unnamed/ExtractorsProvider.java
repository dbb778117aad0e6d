/*
 * Supplies ExoPlayer extractors built from one stored Format. The no-argument factory method
 * passes that format to ExtractorsHelper, and the URI-aware overload uses the interface default,
 * which forwards to the no-argument method.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;

import java.util.Map;

public final class ExtractorsProvider implements ExtractorsFactory {

    public final Format provider;

    public ExtractorsProvider(final Format provider) {
        this.provider = provider;
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and response headers are ignored, so both overloads end in ExtractorsHelper.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public final Extractor[] createExtractors() {
        return ExtractorsHelper.createExtractors(provider);
    }
}
