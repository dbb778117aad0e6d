package unnamed;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import java.util.UUID;

public interface MediaDrmCallback {

  /**

   * Executes a provisioning request.

   *

   * @param uuid The UUID of the content protection scheme.

   * @param request The request.

   * @return The response data.

   * @throws MediaDrmCallbackException If the request fails.

   */

  byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)

      throws MediaDrmCallbackException;

  /**

   * Executes a key request.

   *

   * @param uuid The UUID of the content protection scheme.

   * @param request The request.

   * @return The response data.

   * @throws MediaDrmCallbackException If the request fails.

   */

  byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request)

      throws MediaDrmCallbackException;

}
