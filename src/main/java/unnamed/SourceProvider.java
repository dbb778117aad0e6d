/*
 * Annotatable type that supplies a non-null ExoPlayer MediaSource through getSource.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaSource;

import org.jetbrains.annotations.NotNull;

public interface SourceProvider extends Annotatable {
    @NotNull
    MediaSource getSource ();
}
