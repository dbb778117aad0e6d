package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;

import java.util.Map;

public final class ExtractorsProvider implements ExtractorsFactory {

    public final AdInput provider;

    public ExtractorsProvider(final AdInput provider) {
        this.provider = provider;
    }

    @Override
    public Extractor[] getExtractors(Uri uri, Map map) {
        return ExtractorsFactoryDefaults.getExtractors(this, uri, map);
    }

    @Override
    public final Extractor[] getExtractors() {
        return ExtractorsHelper.createExtractors(provider);
    }
}
