/*
 * Checks for a newer app version in two calls: GetUrlContent reads the reply at versionUrlPath,
 * which must be set first, and isHasNewVersion parses that reply and, if its versionCode is above
 * the installed one, shows a dialog whose Update button opens the download URL.
 */
package com.dalvozo.signeng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the update server for the newest version. Its reply is "versionCode|downloadUrl"; a newer
 * versionCode than the installed one is offered in a dialog.
 */
public class UpdateManager {
	private Context mContext;
	public String versionUrlPath;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public int getAppVersionCode(Context context) {
		return MainActivity.getAppVersionCode(context);
	}

	/*
	 * reads versionUrlPath; "" when no reply comes
	 */
	public String GetUrlContent() {
		try {
			String reply = NetTool.getHtml(versionUrlPath, "utf-8");
			return reply == null ? "" : reply.trim();
		} catch (Exception e) {
			return "";
		}
	}

	public void isHasNewVersion(String reply) {
		final String[] parts = reply.split("\\|");
		int newest;
		try {
			newest = Integer.parseInt(parts[0]);
		} catch (NumberFormatException e) {
			return;
		}
		// A reply with no URL part, or a versionCode equal to or below the installed one, shows
		// nothing.
		if (parts.length < 2 || newest <= getAppVersionCode(mContext)) {
			return;
		}
		new AlertDialog.Builder(mContext)
		.setTitle("New version")
		.setMessage("A new version is available, update now?")
		.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1])));
			}
		}).setNegativeButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
}
