/*
 * Chooses, per codec, between ExoPlayer's asynchronous and synchronous MediaCodec adapters. The
 * mode set by useAsyncMode or useSyncMode, together with the SDK level, decides: asynchronous when
 * requested on API 23+ or by default on API 31+, otherwise synchronous. Asynchronous adapters come
 * from ExoPlayer's own factory, forced into async mode and given the queueing-synchronization
 * flag.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.SynchronousMediaCodecAdapter;
import com.google.android.exoplayer2.util.MimeTypes;

import com.google.android.exoplayer2.util.Log;

import java.io.IOException;

public final class DefaultMediaCodecAdapterFactory implements MediaCodecAdapter.Factory {

  private static final String TAG = "DMCodecAdapterFactory";

  private static final int MODE_DEFAULT = 0;
  private static final int MODE_ASYNC = 1;
  private static final int MODE_SYNC = 2;

  /**
   * Starts as MODE_DEFAULT, so the choice then depends only on the API level.
   */
  private int mode;
  private boolean forceAsync;
  private boolean enableSynchronous;


  public DefaultMediaCodecAdapterFactory() {
    mode = MODE_DEFAULT;
    // Defaults to true, so asynchronous adapters synchronize codec interactions with queueing
    // unless this is turned off.
    enableSynchronous = true;
  }

  
  @Override
  public MediaCodecAdapter createAdapter(MediaCodecAdapter.Configuration configuration)
      throws IOException {
    // Asynchronous adapter when requested on API 23+, or by default on API 31+.
    if (mode == MODE_ASYNC && Util.SDK_INT >= 23 || mode == MODE_DEFAULT && Util.SDK_INT >= 31) {
      // The track type is used only in the debug log message.
      int trackType = MimeTypes.getTrackType(configuration.format.sampleMimeType);
      Log.d(TAG,
          "Creating an asynchronous MediaCodec adapter for track type "
              + Util.getTrackTypeString(trackType));
      // The library's asynchronous adapter is package-private: its public factory makes it.
      com.google.android.exoplayer2.mediacodec.DefaultMediaCodecAdapterFactory asyncFactory =
          new com.google.android.exoplayer2.mediacodec.DefaultMediaCodecAdapterFactory().forceEnableAsynchronous();
      asyncFactory.experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(enableSynchronous);
      return asyncFactory.createAdapter(configuration);
    } else {
      // Also reached for MODE_SYNC and for the default mode below API 31, for example on API 30.
      return new SynchronousMediaCodecAdapter.Factory().createAdapter(configuration);
    }
  }

  
  public void setForceAsync(boolean forceAsync) {
    this.forceAsync = forceAsync;
  }

  
  public void setEnableSynchronous(boolean enableSynchronous) {
    this.enableSynchronous = enableSynchronous;
  }

  
  /**
   * Returns this so calls can be chained.
   */
  public DefaultMediaCodecAdapterFactory useSyncMode() {
    mode = MODE_SYNC;
    return this;
  }

  
  public DefaultMediaCodecAdapterFactory useAsyncMode() {
    mode = MODE_ASYNC;
    return this;
  }
}
