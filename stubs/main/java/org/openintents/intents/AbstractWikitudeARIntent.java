/*
 * Stand-in for the AR intent library (org.openintents.intents), which no registry serves: a small
 * replacement with the members the app calls. The AR browser app itself is not rebuilt.
 */
package org.openintents.intents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** An Intent for the AR app. */
public abstract class AbstractWikitudeARIntent extends Intent {
	static final String AR_APP_PACKAGE = "com.mobilizy.wikitude";

	protected AbstractWikitudeARIntent(String action) {
		super(action);
	}

	/** Offers to install the AR app from the market when no app takes the intent. */
	public static void handleWikitudeNotFound(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("AR app not found")
				.setMessage("The AR view needs the AR app. Install it from the market?")
				.setPositiveButton("Install", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + AR_APP_PACKAGE)));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
