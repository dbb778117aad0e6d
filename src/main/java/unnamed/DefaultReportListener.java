/*
 * Receives dispatched analytics events and does nothing with the context, event name or parameters
 * except time its own empty body.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class DefaultReportListener extends BaseServiceProvider {
  @Override
  public void dispatch(Context context, String eventName, JSONObject eventParams) {
	  long startMs = System.currentTimeMillis();
	  {long elapsedMs = System.currentTimeMillis() - startMs;
	 if (elapsedMs >1730700582548L )
	 System.out.println(elapsedMs+ "ms)");
	}
	}
}
