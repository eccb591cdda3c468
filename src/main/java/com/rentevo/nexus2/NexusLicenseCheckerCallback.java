package com.rentevo.nexus2;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Policy;
import com.rentevo.nexus2.NexusGLActivity.License_Result;

/**
 * The licence check's answer for the running activity: an allowed answer keeps the licence, any
 * other shows its dialog on the UI thread, unless the activity is already finishing.
 */
public class NexusLicenseCheckerCallback implements LicenseCheckerCallback
{
	private final NexusGLActivity activity = NexusGLActivity.myActivity;

	public void allow(int reason)
	{
		activity.saveLicensedStatus();
	}

	public void dontAllow(int reason)
	{
		show(reason == Policy.RETRY ? License_Result.RESULT_NETWORK_ERROR : License_Result.RESULT_NOT_LICENSED);
	}

	public void applicationError(int errorCode)
	{
		switch (errorCode)
		{
			case ERROR_INVALID_PACKAGE_NAME:
				show(License_Result.RESULT_INVALID_PACKAGE_NAME);
				break;
			case ERROR_NON_MATCHING_UID:
				show(License_Result.RESULT_NON_MATCHING_UID);
				break;
			case ERROR_NOT_MARKET_MANAGED:
				show(License_Result.RESULT_NOT_MARKET_MANAGED);
				break;
			default:
				show(License_Result.RESULT_NOT_LICENSED);
				break;
		}
	}

	private void show(final License_Result result)
	{
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				if (!activity.isFinishing())
					activity.showNotLicensedMessage(result);
			}
		});
	}
}
