/*
 * Builds a composite loader by handing the whole varargs array of loaders to
 * CompositeSequenceableLoader.
 */
package unnamed;

import com.google.android.exoplayer2.source.CompositeSequenceableLoader;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.SequenceableLoader;

public final class DefaultAdCreator implements CompositeSequenceableLoaderFactory {
    @Override
    public SequenceableLoader createCompositeSequenceableLoader(final SequenceableLoader... nodes) {
        return new CompositeSequenceableLoader(nodes);
    }
}
