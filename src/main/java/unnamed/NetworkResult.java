package unnamed;

import com.android.volley.NetworkResponse;

/** A network response as the SDK's requests parse it. */
public class NetworkResult extends NetworkResponse {

    public NetworkResult(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
    }
}
