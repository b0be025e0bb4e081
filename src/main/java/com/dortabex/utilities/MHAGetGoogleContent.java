package com.dortabex.utilities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dortabex.R;
import com.dortabex.helper.MHAHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Google sign-in helper. It takes a Google account of the device from AccountManager (asking the
 * user to choose when there are several), then fetches that account's profile JSON (id,
 * given_name, family_name, gender) from the google_profile_url setting and hands it to the
 * listener on the main thread.
 */
public class MHAGetGoogleContent
{
	private Activity myActivity;

	public MHAGetGoogleContent(Activity aActivity)
	{
		myActivity = aActivity;
	}

	/**
	 * Receives the profile JSON and the account e-mail, or a cancel when there is no account, the
	 * user cancels the choice, or the fetch fails.
	 */
	public interface GoogleAuthCompleteListener
	{
		void onCompleteLisener(String aGoogleUserData, String aEmail);

		void onCancelLisener();
	}

	public void syncGoogleAccount(final GoogleAuthCompleteListener aListener)
	{
		Account[] aAccounts = AccountManager.get(myActivity).getAccountsByType("com.google");
		if (aAccounts.length == 0)
		{
			aListener.onCancelLisener();
		}
		else if (aAccounts.length == 1)
		{
			fetchProfile(aAccounts[0].name, aListener);
		}
		else
		{
			final String[] aNames = new String[aAccounts.length];
			for (int i = 0; i < aAccounts.length; i++)
				aNames[i] = aAccounts[i].name;
			new AlertDialog.Builder(myActivity)
					.setTitle("Choose an account")
					.setItems(aNames, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface aDialog, int aWhich)
						{
							fetchProfile(aNames[aWhich], aListener);
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface aDialog, int aWhich)
						{
							aListener.onCancelLisener();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface aDialog)
						{
							aListener.onCancelLisener();
						}
					})
					.show();
		}
	}

	/**
	 * Reads the profile on a background thread and reports on the main thread.
	 */
	private void fetchProfile(final String aEmail, final GoogleAuthCompleteListener aListener)
	{
		final String aBaseUrl = myActivity.getString(R.string.google_profile_url);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String aData = null;
				try
				{
					HttpURLConnection aConnection = (HttpURLConnection) new URL(aBaseUrl
							+ URLEncoder.encode(aEmail, "UTF-8")).openConnection();
					try
					{
						if (aConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
						{
							aData = new String(MHAHelper.readStream(aConnection.getInputStream()), "UTF-8");
						}
					}
					finally
					{
						aConnection.disconnect();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				final String aResult = aData;
				myActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (aResult != null)
							aListener.onCompleteLisener(aResult, aEmail);
						else
							aListener.onCancelLisener();
					}
				});
			}
		}).start();
	}
}
