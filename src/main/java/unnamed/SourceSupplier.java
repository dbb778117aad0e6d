package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

/** Gives the data source that reads one kind of data of a stream (media, playlist, key ...). */
public interface SourceSupplier {

    /** A data source for data of the given type. */
    DataSource get(int dataType);
}
