/*
 * Checks for a usable network and, when none is connected, offers to open system settings.
 * checkInternetConnection asks the connectivity service on each call and stores the active network
 * in info. It returns true for every connected network; otherwise it shows a dialog and returns
 * false. Because it can show a toast or a dialog, call it on the main thread with a context that
 * can host a window, such as an Activity.
 */
package com.garbedex.store.Channel9.constants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class DetectConnection {
	private Context context;
	private NetworkInfo info;

	public DetectConnection(Context ctx) {
		context = ctx;
	}

	public boolean checkInternetConnection() {

		ConnectivityManager cMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cMgr != null) {
			info = cMgr.getActiveNetworkInfo();
			if (info != null && cMgr.getActiveNetworkInfo().isAvailable()
					&& cMgr.getActiveNetworkInfo().isConnected()) {
				// Wi-Fi and mobile types return first, so the subtype tests below run only for
				// other network types.
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					return true;
				} else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT) { // 2G
					return true;
				} else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) { // 2G
					return true;
				} else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA) { // 3G
					return true;
				} else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA) { // 3G
					return true;
				} else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA) { // 3G
					// Only this branch shows the subtype name in a short toast before returning
					// true.
					Toast.makeText(context,
							info.getSubtypeName(),
							Toast.LENGTH_SHORT).show();
					return true;

				} else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS)

				{

				}

				else {

					return true;
				}
				// any other active connection also counts as connected
				return true;

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("SETTINGS")
						.setCancelable(true)
						.setPositiveButton("CELLULAR DATA SETTINGS",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										Intent i = new Intent(
												android.provider.Settings.ACTION_SETTINGS);
										context.startActivity(i);
										dialog.dismiss();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
				return false;
			}

		}
		// Reached only when the connectivity service is unavailable, and no dialog is shown.
		return false;
	}
}
