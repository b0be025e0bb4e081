/*
 * Shows a splash screen that makes sure the bundled SQLite database exists on the device before
 * moving on. onCreate tries to open the database file, and if that fails it copies the file from a
 * raw resource on a background AsyncTask. A 3000 ms timer then either calls callHomeScreen or,
 * while the copy is still running, sets a flag so the task's onPostExecute calls it instead.
 * callHomeScreen either opens the main screen after another 3000 ms or shows the app tour pager,
 * depending on the session. onCreate also logs the signing-certificate hashes and starts GCM
 * registration.
 */
package com.dortabex.screen;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gcm.GCMRegistrar;
import com.dortabex.MHASession;
import com.dortabex.R;
import com.dortabex.adapter.MHAAppTourPagerAdapter;
import com.dortabex.utilities.CirclePageIndicator;
import com.dortabex.values.MHACommonValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MHAScreenInitial extends FragmentActivity implements MHACommonValues
{

    /**
     * The URI has only its fragment set, to the class's simple name, and is passed to the tour
     * pager adapter.
     */
    public static Uri URI = new Uri.Builder().fragment(MHAScreenInitial.class.getSimpleName()).build();

    private ViewPager myCatelog;
    private CirclePageIndicator myIndicator;
    private MHAAppTourPagerAdapter myPagerAdapter;
    private int[] myCatelogArrray =
	{
			R.drawable.apptour1, R.drawable.apptour2, R.drawable.apptour3,
			R.drawable.apptour4
	};
	
	/**
	 * Both the delayed check and onPostExecute run on the main thread, so they see this flag in
	 * order: the first sets it only when the copy is still running, and the second calls
	 * callHomeScreen only when it is set.
	 */
	private boolean isSplashScreenLoadedTimeOut = false;
	/**
	 * Starts true and is cleared only at the moment the copy task is created, so a false value
	 * means myDBLoadTask is not null.
	 */
	private boolean isDBPresent = true;
	private String myDBFileName;

	private DBInsert myDBLoadTask = null;
	
	private MHASession mySession;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_initial);
        
        mySession = new MHASession(getApplicationContext());

        // The same absolute path is both checked by isDBExist and written by the copy.
        myDBFileName = getApplicationContext().getDatabasePath("ang_mha.db").toString();
        
        getHashKey();
        sendRegistrationId();

        // On a first launch the file is absent, so opening it throws, isDBExist returns false and
        // the copy starts before the 3000 ms timer is posted.
        if (!isDBExist(myDBFileName))
        {
			Log.e("TRW DB STATUS", "NOT PRESENT & Started async task");
			isDBPresent = false;
			myDBLoadTask = new DBInsert();
			myDBLoadTask.execute();
		} else
		{
			Log.e("TRW DB STATUS", "DB PRESENT");
		}
        // The Handler is created on the main thread, so the Runnable runs there 3000 ms later.
        final Handler aHoldScreen = new Handler();
		aHoldScreen.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{

				if (isDBPresent)
				{
					callHomeScreen();
				} else
				{
					checkAsynStatus();
				}

			}
		}, 3000);

    }

    protected void callHomeScreen()
    {
    	
    	
		// Returning users see the splash background and reach the main screen after a further 3000
		// ms; other users get the tour pager.
		if (mySession.IsAppTourVisited())
		{
			RelativeLayout theMainLayout = (RelativeLayout) findViewById(R.id.screen_initial_LAY_main);
			theMainLayout.setBackgroundResource(R.drawable.bg_splash);
			
			Handler aHandler = new Handler();
			aHandler.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					Intent intent = new Intent(getApplicationContext(), MHAScreenMain.class);
			    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	startActivity(intent);	
			    	// finish removes the splash from the back stack, so Back from the main screen
			    	// does not return here.
			    	finish();					
				}
			},3000);


		} else
		{
	        myCatelog = (ViewPager) findViewById(R.id.screen_initial_VIEWPAGER_project_tour);
	        
	        myIndicator = (CirclePageIndicator) findViewById(R.id.screen_initial_PAGER_INDICATOR_circulator_indicator);
	        
	        myPagerAdapter = new MHAAppTourPagerAdapter(MHAScreenInitial.this, myCatelogArrray, URI);        
	        myCatelog.setAdapter(myPagerAdapter);
	        
	        myIndicator.setViewPager(myCatelog);
	        
	        myIndicator.setCurrentPageGetListener(new CirclePageIndicator.CurrentPageScrollListener() 
	        {
				
				@Override
				public void currentPage(int position) 
				{	
					// With the four tour images, position 3 hides the indicator and positions 0 to
					// 2 show it.
					if (position == myCatelogArrray.length -1)
						myIndicator.setVisibility(View.GONE);
					else
						myIndicator.setVisibility(View.VISIBLE);
				}
			});
	        
		}
    }


    void checkAsynStatus()
	{
		if (myDBLoadTask.getStatus() == AsyncTask.Status.RUNNING)
		{

			Log.d("TRW DB STATUS", "DB LOADING IS IN PROGRESS...");
			isSplashScreenLoadedTimeOut = true;
		} else
		{
			Log.d("TRW DB STATUS", "DB LOADING FINISHED WHILE SPLASH SCREEN HANDLER CALL");
			callHomeScreen();
		}
	}
	
	/**
	 * Opening read-only either returns a database, which is closed at once, or throws
	 * SQLiteException, which is reported as false.
	 */
	private boolean isDBExist(String aDBFileName)
	{
		boolean aStatus = false;
		SQLiteDatabase aCheck = null;
		try
		{
			aCheck = SQLiteDatabase.openDatabase(aDBFileName, null,	SQLiteDatabase.OPEN_READONLY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if (aCheck != null)
				aStatus = true;
			else
				aStatus = false;
			if (aStatus)
				aCheck.close();
		}
		catch (SQLiteException e)
		{
			return aStatus;
		}
		return aStatus;
	}

    /**
     * Copies the bundled database off the main thread. doInBackground always returns null, so the
     * result logged in onPostExecute is always null.
     */
    class DBInsert extends AsyncTask<Void, Void, Long>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(Void... params)
		{

			constructNewFileFromResources(myDBFileName);

			return null;
		}

		@Override
		protected void onPostExecute(Long result)
		{
			super.onPostExecute(result);
			Log.d("SPLASH", "Completed" + result);

			if (isSplashScreenLoadedTimeOut)
			{
				Log.d("TRW DB STATUS", "DB LOADED AFTER SPLASH SCREEN TIME OUT");
				callHomeScreen();
			} else
			{
				Log.d("TRW DB STATUS", "DB LOADED BEFORE SPLASH SCREEN TIME OUT");
			}
		}
	}
    
 	public void constructNewFileFromResources(String DBFile)
	{
		try
		{
			// The database directory is the one getDatabasePath gave for DBFile
			final String appDatabaseDirectory = new File(DBFile).getParent();
			File databaseDirectory = new File(appDatabaseDirectory);
			// The return value of mkdir is ignored, so an existing directory is fine.
			databaseDirectory.mkdir();
			OutputStream dos = new FileOutputStream(appDatabaseDirectory + "/" + "ang_mha.db");
			InputStream dis = getResources().openRawResource(R.raw.ang_mha);
			// Now write the database from resources
			byte[] buffer = new byte[1028];
			int aLength;
			// The loop stops once read returns -1 at the end of the stream.
			while ((aLength = dis.read(buffer)) > 0)
			{
				dos.write(buffer, 0, aLength);
			}
			dos.flush();
			dos.close();
			dis.close();
		}
		catch (Exception e)
		{
			// A failed copy is only printed, and the task still completes, so onPostExecute runs
			// as usual.
			e.printStackTrace();
		}
	}
	
	private void sendRegistrationId()
	{
		try
		{

			// Any exception from these checks or from register is caught below and printed, so
			// start-up carries on without registration.
			GCMRegistrar.checkDevice(MHAScreenInitial.this);
			GCMRegistrar.checkManifest(MHAScreenInitial.this);

			Log.i("", "Registering device");
			GCMRegistrar.register(MHAScreenInitial.this, "YOUR_GCM_SENDER_ID");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * For each signing certificate, takes a SHA-1 digest, Base64-encodes it with the default
	 * flags, which add a trailing newline, and logs it. Every failure is only logged.
	 */
	private void getHashKey()
	{
	    try
	    {
	        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures)
	        {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            String aHashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));         
	            Log.e("hash key ********************", aHashKey);
	        }
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        Log.e("name not found", e.toString());
	    }
	    catch (NoSuchAlgorithmException e)
	    {
	        Log.e("no such an algorithm", e.toString());
	    }
	    catch (Exception e)
	    {
	    	Log.e("exception", e.toString());
	    }
	}

}
