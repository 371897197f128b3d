package z.hol.utils.android;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The phone's ids: the device id (IMEI, or the Android id when it can't be read) and the IMSI.
 */
public class PhoneState {
	private static PhoneState sInstance;

	private final String mPhoneId;
	private final String mPhoneIMSI;

	public static synchronized PhoneState get(Context context) {
		if (sInstance == null) {
			sInstance = new PhoneState(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return sInstance;
	}

	private PhoneState(Context context) {
		String id = null;
		String imsi = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			try {
				id = tm.getDeviceId();
			} catch (RuntimeException e) {
				// no permission on newer systems
			}
			try {
				imsi = tm.getSubscriberId();
			} catch (RuntimeException e) {
				// no permission on newer systems
			}
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		mPhoneId = id != null ? id : "";
		mPhoneIMSI = imsi != null ? imsi : "";
	}

	public String getPhoneId() {
		return mPhoneId;
	}

	public String getPhoneIMSI() {
		return mPhoneIMSI;
	}
}
