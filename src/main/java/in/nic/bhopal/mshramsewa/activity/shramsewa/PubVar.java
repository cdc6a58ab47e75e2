/*
 * Static holder for a preferences handle and its device-mode key name.
 */
package in.nic.bhopal.mshramsewa.activity.shramsewa;

import android.content.SharedPreferences;

public class PubVar {
    public static SharedPreferences sharedPrefernceDeviceMode;
    public static String strSpDeviceKey="DEVICE_MODE";
}
