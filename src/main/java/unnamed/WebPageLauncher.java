/*
 * Parses a JSON command and, if it carries the expected type and a params object, copies values
 * from params into Intent extras and starts YGSdkWebActivity in a new task. Every key is produced
 * by StringDecoder.decode. It returns true only after startActivity returns; invalid JSON or any
 * exception thrown on the way prints the stack trace and returns false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yao.guang.pack.activity.YGSdkWebActivity;

import org.json.JSONObject;

public class WebPageLauncher extends WebLauncherBase {

	@Override
	public boolean openWebPage(Context ctx, String json) {
long startMs = System.currentTimeMillis();
try {
		try {
			JSONObject nodeJson = new JSONObject(json);
			String nodeType = nodeJson.optString(StringDecoder.decode(""));
			JSONObject nodeParams = nodeJson.optJSONObject(StringDecoder.decode(""));
			// The command is rejected when its type is missing or empty, differs from the expected
			// value, or params is not a JSON object.
			if (TextUtils.isEmpty(nodeType) || !nodeType.equals(StringDecoder.decode("")) || nodeParams == null)
				return false;

			// optInt gives 0 when the key is absent or not numeric.
			int webPageType = nodeParams.optInt(StringDecoder.decode(""));
			Intent i = new Intent();
			i.putExtra(StringDecoder.decode(""), webPageType);
			i.putExtra(StringDecoder.decode(""), nodeParams.optString(StringDecoder.decode("")));
			// The same URL is read once and reused for several extras below.
			String openUrl = nodeParams.optString(StringDecoder.decode(""));
			i.putExtra(StringDecoder.decode(""), openUrl);
			// Absent booleans take the default given in each call, which is true for some keys and
			// false for others, so leaving a key out does not always mean false.
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), true));
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), false));
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), false));
			i.putExtra(StringDecoder.decode(""), nodeParams.optString(StringDecoder.decode("")));
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), false));
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), false));
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), false));
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), true));
			i.putExtra(StringDecoder.decode(""), nodeParams.optString(StringDecoder.decode("")));
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), false));
			i.putExtra(StringDecoder.decode(""), nodeParams.optString(StringDecoder.decode("")));
			i.putExtra(StringDecoder.decode(""), nodeParams.optString(StringDecoder.decode("")));
			i.putExtra(StringDecoder.decode(""), nodeParams.optString(StringDecoder.decode("")));
			i.putExtra(StringDecoder.decode(""), nodeParams.optString(StringDecoder.decode("")));
			i.putExtra(StringDecoder.decode(""), nodeParams.optString(StringDecoder.decode("")));
			i.putExtra(StringDecoder.decode(""), nodeParams.optString(StringDecoder.decode("")));
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), true));
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode(""), true));
			String title = nodeParams.optString(StringDecoder.decode(""));
			String desc = nodeParams.optString(StringDecoder.decode(""));
			i.putExtra(StringDecoder.decode(""), title);
			i.putExtra(StringDecoder.decode(""), desc);
			i.putExtra(StringDecoder.decode(""), openUrl);
			// Required when ctx is not an Activity; starting an activity from such a context
			// without this flag throws.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Unlike the other boolean reads, this one passes no default, so an absent key gives
			// false.
			i.putExtra(StringDecoder.decode(""), nodeParams.optBoolean(StringDecoder.decode("")));
			// This helper and the one after it run once all the explicit extras are in place.
			JsonIntentHelper.fill(i, nodeParams);
			JsonIntentHelper.putExtra(i, StringDecoder.decode(""), openUrl);
			i.setClass(ctx, YGSdkWebActivity.class);
			// An exception from startActivity, such as ActivityNotFoundException, is caught below,
			// and the method returns false.
			ctx.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
} finally {
long cost = System.currentTimeMillis() - startMs;
if (cost > 1730700582851L) {
System.out.println(cost + "");
}
}
	}
}
