/*
 * Hosts the native game: loading the class loads the gameDSO library, and onCreate installs a GL
 * renderer, resolves a device identifier and, unless a licensed flag is already stored, starts a
 * license check keyed to that identifier. Native code is reached through Natives for the public
 * key, timers, tracking and teardown. Timer requests are turned into NativesAsyncTask runs posted
 * to the main-thread handler. Static fields such as myActivity expose the live activity between
 * onCreate and onDestroy. Helper methods open web or market links, show license-failure dialogs
 * and persist the licensed flag.
 */
package com.rentevo.nexus2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.rentevo.baseball2011.R;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIControllerView;
import com.google.ads.AdViewListener;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.net.URISyntaxException;
import java.util.Random;

public class NexusGLActivity extends Activity implements AdViewListener
{
	/**
	 * Set in onCreate and nulled in onDestroy, so it is only non-null while this activity is
	 * alive.
	 */
	public static NexusGLActivity myActivity;
	public static UIControllerView uiViewControll;
	public NexusGLSurfaceView glSurfaceview;

	public static AdWhirlLayoutInterceptClick adWhirlLayout;
	public String packageInfo;
	public String version = "1.0.0";
	public static GoogleAnalyticsTracker tracker;

	public static int displayWidth = 0;
	public static int displayHeight = 0;
	public static boolean isLargeScreen = false;
	NativesAsyncThread thread;
	public static NativesAsyncTask task;
	public static String beforePage;
	/**
	 * Returns Math.abs(nextInt()) % randomRange, creating the generator lazily; a range of 0 is
	 * treated as 1 and so yields 0. Example: nextInt() = -257 with range 100 gives 257 % 100 = 57.
	 */
	int random(int randomRange)
	{
		if(random== null)
			random = new Random();
		if(randomRange==0)
			randomRange = 1;
		return Math.abs(random.nextInt()) % randomRange;

	}
	public enum	License_Result 
	{
		RESULT_NOT_LICENSED,
		RESULT_INVALID_PACKAGE_NAME,
		RESULT_NON_MATCHING_UID,
		RESULT_NOT_MARKET_MANAGED,
		RESULT_NETWORK_ERROR
	};
	
    /**
     * Preferences file that holds a generated identifier under the key "myDeviceID", separate from
     * the activity preferences used for the licensed flag.
     */
    private static final String PREFS_NAME = "MyDeviceId";
    public static int pIdIndex = -1;
    public static String pID = null;
    public static String pName = null;
    public String mockDeviceID;
    public boolean isNoDeviceID = false;
    Random random;
    
	static
	{
		// Runs when the class is initialized, so the native library is loaded before onCreate
		// makes any Natives call.
		System.loadLibrary("gameDSO");
    }
	
	private static final String CLIENT_ID			= "ca-mb-app-pub-XXXXXXXXXXXXXXXX";
	private static final String APP_NAME			= "Baseball Superstars 2011 Free";
	private static final String COMPANY_NAME		= "Sample Studio, Inc.";

	/**
	 * Refilled in onCreate with values 0 to 99 each time a license check starts.
	 */
	private static final byte[] SALT = new byte[20];
	private LicenseChecker mChecker;
	private LicenseCheckerCallback mLicenseCheckerCallback;
		
	// Without a device id, a generated one is kept in the preferences instead
	private void checkDeviceID(){
		
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	    final String tmDevice;
	    
	    tmDevice = tm.getDeviceId();
	    
	    if ( tmDevice == null )
	    {
	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    	// "NONE" is the marker for no stored identifier, so the first run without a device id
	    	// generates one and later runs reuse it.
	    	mockDeviceID = settings.getString("myDeviceID", "NONE");
		    
		    if( mockDeviceID.equals("NONE"))
		    {
		    	long currentTime = System.currentTimeMillis();
		    	int myRandomNumber = random(100);
		    	// Example: a clock of 1234567 ms and a random value of 42 give "id1234567r42".
		    	mockDeviceID = "id" + currentTime + "r" + myRandomNumber;
	    		SharedPreferences.Editor editor = settings.edit();
	    		editor.putString("myDeviceID", mockDeviceID);
	    		editor.commit();
		    }
		    isNoDeviceID = true;
	    }
	}
	
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        myActivity = this;

        glSurfaceview = (NexusGLSurfaceView)findViewById(R.id.SurfaceView01);
        glSurfaceview.setRenderer(new NexusGLRenderer());

        EditText et = (EditText)this.findViewById(R.id.text_edit);
        et.setBackgroundColor(Color.RED);

        // Must run before the license block, which reads isNoDeviceID and mockDeviceID.
        checkDeviceID();

        // Skipped once saveLicensedStatus has stored "licensed" as true in the activity
        // preferences.
        if(checkLiecensedStatus() == false){
        	mLicenseCheckerCallback = new NexusLicenseCheckerCallback();
			
        	for(int i=0;i<SALT.length;i++){
        		SALT[i] = (byte)random(100);
        	}
        	
        	String deviceId;
        	if (myActivity.isNoDeviceID == true)
            {
        		deviceId = mockDeviceID;
            }
        	else
        	{
        		final TelephonyManager tm = (TelephonyManager) myActivity.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
			
			mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,new AESObfuscator(SALT, getPackageName(),deviceId)),
																Natives.NativeGetPublicKey());

			mChecker.checkAccess(mLicenseCheckerCallback);
        }
    
    	new NexusSound();

    	// The thread is only constructed and kept here; nothing in this class starts it.
    	thread = new NativesAsyncThread();
    	
    }


    /**
     * A pending task with the same timer id is cancelled without interrupting work already
     * running, while a task with another id is just replaced in the static field. Creating and
     * executing the task is posted to the handler so it happens on the main thread.
     */
    public void OnAsyncTimerSet(final int nTime, final int nTimerId)
    {
        if(task != null && task.m_nTimerIndex == nTimerId)
            task.cancel(false);
        m_timeout = nTime;
        m_timerIndex = nTimerId;
        handler.post(new Runnable() {
            public void run() 
            {
        		task = new NativesAsyncTask();
        		task.setTimeOut(nTime, nTimerId);
             	task.execute(0);
            }
          });
    }
    public static int m_timeout = 0;
    public static int m_timerIndex = 0;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, where
     * posted timer tasks are created.
     */
    private Handler handler = new Handler();

	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Sound is stopped before the GL surface pauses its rendering.
		NexusSound.stopAllSound();
		glSurfaceview.onPause();
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		glSurfaceview.onResume();
		// The JNI global reference is set up again on every resume, including the first.
		Natives.InitializeJNIGlobalRef();
	}
	
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        NexusSound.stopAllSound();
        NexusSound.releaseAll(); 
        // Native teardown runs before the views are released.
        Natives.NativeDestroyClet();
        glSurfaceview.onDetachedFromWindow();
        
        if(uiViewControll != null)
        {
        	uiViewControll.releaseAll();
        	uiViewControll = null;
        }
         
        if(glSurfaceview != null)
        {
        	glSurfaceview.releaseAll();
        	glSurfaceview = null;
        }
        
        // Clearing the static reference keeps it from holding the destroyed activity.
        myActivity = null;
        version = null;
        
        
        ActivityManager am = (ActivityManager) getSystemService (Context.ACTIVITY_SERVICE);
        // Asks the system to restart this package's processes after all resources have been
        // released.
        am.restartPackage(getPackageName());    
        
    }
    
    
    public void openWebpage(String _url, boolean _closeApp)
    {
        try 
	    {
	    	if ( !_url.contains("http://") && !_url.contains("https://") && !_url.contains("market://") )
	    		_url = "http://" + _url;
	    	
	    	Intent intent = Intent.getIntent(_url).setAction(Intent.ACTION_VIEW);

	    	startActivity(intent); 
	    } 
	    catch (URISyntaxException e)
	    {
	    	e.printStackTrace();
	    } finally 
	    {
		    // Being in finally, the app closes on request even when the URI cannot be parsed.
		    if ( _closeApp )
		    	finishApp();
		}
    }
	
	
    public void openMarketSearch(String _query)
    {
        try 
        {
            Intent intent = Intent.getIntent("market://"+_query).setAction(Intent.ACTION_VIEW);
	    	startActivity(intent); 
	    } 
	    catch (URISyntaxException e)
	    {
	    	e.printStackTrace();
	    } finally 
	    {
		    finishApp();
		}

    }
    
    public void finishApp()
    {
        this.finish();
    }
    
    /**
     * Only RESULT_NOT_LICENSED gets a BUY button, which opens the market page and finishes. Every
     * other result shows a single OK button, and each button finishes the activity.
     */
    public void showNotLicensedMessage(License_Result Result){

    	boolean 	bOnlyExitButton = false;
    	String 		title = null, msg = null, ExitButtonStr = null;
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	
    	switch(Result)
    	{
    		case RESULT_NOT_LICENSED :
    			title = "Unauthorized User";
    			msg = "The application will be terminated.Please contact us for further details at contact@studio.example.";
    			ExitButtonStr = "EXIT";
    			break;
    		
    		case RESULT_NETWORK_ERROR:
    			title = "Network Error";
    			msg = "The application failed to reach the licensing server, possibly due to network availability problems. Check your network settings and try again.";
    			bOnlyExitButton = true;
    			ExitButtonStr = "OK";
    			break;
    		
    		case RESULT_NON_MATCHING_UID:
    			title = "Non Matching UID";
    			msg = "The application requested a license check for a package whose UID does not match of the requesting application. The application will now terminate.";
    			bOnlyExitButton = true;
    			ExitButtonStr = "OK";
    			break;
			
    		case RESULT_NOT_MARKET_MANAGED:
    			title = "Unrecognized Application";
    			msg = "The application was not recognized by Android Market. The application will now terminate.";
    			bOnlyExitButton = true;
    			ExitButtonStr = "OK";
    			break;
    		
			case RESULT_INVALID_PACKAGE_NAME:
    			title = "Invalid Package";
    			msg = "The application requested a license check for an application not installed. The application will now terminate.";
    			bOnlyExitButton = true;
    			ExitButtonStr = "OK";
				break;
    	}
    	
    	alert.setTitle(title);
    	// Not cancelable, so the back key cannot dismiss the dialog and leave the app running
    	// unlicensed.
    	alert.setCancelable(false);
        alert.setMessage(msg);        
        
        if ( !bOnlyExitButton )
        {
        	alert.setPositiveButton("BUY", new DialogInterface.OnClickListener() {
        		  public void onClick(DialogInterface dialog, int which) {

        				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + getPackageName()));
        				startActivity(marketIntent);
        		      
        				NexusGLActivity.this.finish();
        		  }
        		});
        }

         alert.setNegativeButton(ExitButtonStr, new DialogInterface.OnClickListener() {
    		  public void onClick(DialogInterface dialog, int which) {
    			  	NexusGLActivity.this.finish();
    		  }
    		});

		
		alert.show();


    }	
	
	private boolean checkLiecensedStatus(){
		// getPreferences uses this activity's own file, not PREFS_NAME, and a missing key reads as
		// false.
		SharedPreferences settingsLicense = getPreferences(MODE_PRIVATE);
		boolean licensed = settingsLicense.getBoolean("licensed", false);
        
		return licensed;
	}

    public void saveLicensedStatus(){
		 SharedPreferences settingsLicense = getPreferences(MODE_PRIVATE);
		 SharedPreferences.Editor prefEditor = settingsLicense.edit();
         prefEditor.putBoolean("licensed", true);
         prefEditor.commit();
	}
    
    
    
    @Override
    public void onClickAd() {
    	System.out.println(" onClickAd()");
    	// Ad clicks are reported to native tracking under a fixed event name.
    	Natives.TrackEventDispatch("ADWHIRL_CLICK_ADSENSE");
    }

    @Override
    public void onFinishFetchAd() {
    	System.out.println(" onFinishFetchAd()");
    }

    @Override
    public void onStartFetchAd() {
    	System.out.println(" onStartFetchAd()");
    }
    
        
     public void requestPurchaceIAP()
     {
    
     }
}
