/*
 * Gathers a device spec sheet into a key-to-value map when constructed: build fields, OpenGL ES
 * version, refresh rate, resolution, diagonal and density of the display, camera count and
 * features, and a yes/no for each sensor. The yes, no and touch texts come from string resources.
 * getValue turns any value into text and falls back to the localized unknown text for null or
 * empty values. All reads happen once in the constructor, so the map reflects the device at that
 * moment.
 */
package com.lansavik.shua.spec;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lansavik.shua.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The hardware specification of this device, read from the system: values by key (CPU, display,
 * camera, connectivity, sensors). A key the device doesn't tell stays out of values.
 */
public class PhoneSpec {
	public final Map<Object, Object> values = new HashMap<Object, Object>();
	private final String mUnknown;

	public PhoneSpec(Context context) {
		mUnknown = context.getString(R.string.spec_unknown);
		String yes = context.getString(R.string.spec_yes);
		String no = context.getString(R.string.spec_no);
		PackageManager pm = context.getPackageManager();

		values.put("cpumodel", Build.HARDWARE);
		// The first entry of SUPPORTED_ABIS is the preferred ABI; an empty array puts null, which
		// getValue later shows as unknown.
		values.put("cpuarchitecture", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null);

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// gl_version is put only when the configuration info is available; otherwise the key is
		// absent.
		if (am != null && am.getDeviceConfigurationInfo() != null) {
			values.put("gl_version", am.getDeviceConfigurationInfo().getGlEsVersion());
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Rounded to whole hertz, e.g. 59.94 becomes "60Hz"; Locale.US avoids locale-specific
		// digits.
		values.put("refresh_rate", String.format(Locale.US, "%.0fHz", display.getRefreshRate()));
		DisplayMetrics dm = new DisplayMetrics();
		// Real metrics count the whole panel, system decorations included, so the resolution reads
		// e.g. "1080x1920".
		display.getRealMetrics(dm);
		values.put("resolution", dm.widthPixels + "x" + dm.heightPixels);
		// The diagonal in inches comes from pixels over dpi on each axis: 1080x1920 at 420 dpi
		// gives hypot(2.57, 4.57), about 5.245, stored as "5.2".
		double inches = Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
		values.put("screensize", String.format(Locale.US, "%.1f", inches));
		values.put("screen_chara", pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)
				? context.getString(R.string.spec_multitouch) : context.getString(R.string.spec_touch));
		values.put("screen_density", dm.densityDpi);
		values.put("screen_des", densityName(dm.densityDpi));

		int cameras = Camera.getNumberOfCameras();
		values.put("camera_count", cameras);
		values.put("camera_flash", pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ? yes : no);
		values.put("camera_focus", pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) ? yes : no);

		values.put("gps", pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) ? yes : no);
		values.put("WIFI", pm.hasSystemFeature(PackageManager.FEATURE_WIFI) ? yes : no);
		values.put("nfc", pm.hasSystemFeature(PackageManager.FEATURE_NFC) ? yes : no);

		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		putSensor(sm, "direction_s", Sensor.TYPE_ORIENTATION, yes, no);
		putSensor(sm, "g_s", Sensor.TYPE_GRAVITY, yes, no);
		putSensor(sm, "accel_s", Sensor.TYPE_ACCELEROMETER, yes, no);
		putSensor(sm, "light_s", Sensor.TYPE_LIGHT, yes, no);
		putSensor(sm, "e_compass", Sensor.TYPE_MAGNETIC_FIELD, yes, no);
		putSensor(sm, "proximity_s", Sensor.TYPE_PROXIMITY, yes, no);
		putSensor(sm, "gyro_s", Sensor.TYPE_GYROSCOPE, yes, no);
		putSensor(sm, "humidity_s", Sensor.TYPE_RELATIVE_HUMIDITY, yes, no);
		putSensor(sm, "pressure_s", Sensor.TYPE_PRESSURE, yes, no);
		putSensor(sm, "ambient_t_s", Sensor.TYPE_AMBIENT_TEMPERATURE, yes, no);
		putSensor(sm, "temp_s", Sensor.TYPE_TEMPERATURE, yes, no);
		putSensor(sm, "linear_a_s", Sensor.TYPE_LINEAR_ACCELERATION, yes, no);
		putSensor(sm, "rotation_v_s", Sensor.TYPE_ROTATION_VECTOR, yes, no);
	}

	/**
	 * A null SensorManager reports every sensor as no instead of failing.
	 */
	private void putSensor(SensorManager sm, String key, int type, String yes, String no) {
		values.put(key, sm != null && sm.getDefaultSensor(type) != null ? yes : no);
	}

	/**
	 * Returns the first bucket whose upper bound the dpi fits under, with bounds 120, 160, 240,
	 * 320 and 480; e.g. 420 gives "xxhdpi" and anything over 480 gives "xxxhdpi".
	 */
	private static String densityName(int dpi) {
		if (dpi <= DisplayMetrics.DENSITY_LOW) {
			return "ldpi";
		} else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
			return "mdpi";
		} else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
			return "hdpi";
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
			return "xhdpi";
		} else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
			return "xxhdpi";
		}
		return "xxxhdpi";
	}

	/** The value under key as text, or the "unknown" text when the device didn't tell it. */
	public String getValue(Object key) {
		// An Integer such as 420 becomes "420"; a null or empty value, such as a missing
		// gl_version, gives the unknown text.
		Object value = values.get(key);
		String text = value == null ? null : String.valueOf(value);
		return text == null || text.length() == 0 ? mUnknown : text;
	}
}
