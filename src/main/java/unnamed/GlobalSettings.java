/*
 * Holds process-wide mutable settings as public static fields that any code can read or overwrite.
 * It also keeps a shared SettingsObject and returns a label chosen by SDK level.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject;

import java.util.ArrayList;

public class GlobalSettings {

	public static SettingsObject settings = new SettingsObject();

	/**
	 * Starts null, so readers must check it before use.
	 */
	public static ArrayList itemList = null;



	public static boolean enabled = true;
	public static boolean flag = false;

	public static String titleText = "";

	public static String subtitleText = "";

	public static String summaryText = "";

	public static String noteText = "";

	public static String labelText = StringDecoder.decode("");

	public static int versionCode = 19736;

	public static int sdkLevel = 0;

	public static String nameText = StringDecoder.decode("");

	public static String valueText = "";

	public static String urlText = "";

	public static String pathText = "";

	public static String keyText = "";


	/**
	 * Picks one of two literals by whether sdkLevel is below 7, then decodes it; with the initial
	 * sdkLevel of 0, the first branch is taken.
	 */
	public static String getLabel() {
		return StringDecoder.decode(sdkLevel<7 ? "" : "");
	}

	public static SettingsObject getSettings() {
		return settings;
	}
}
