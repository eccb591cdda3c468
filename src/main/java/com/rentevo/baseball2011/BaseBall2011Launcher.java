/*
 * Runs the game's main Android activity on top of a GL base activity. On creation it starts an
 * update check, loads the sound effects, wires the native UI listener, starts analytics, sets up
 * in-app billing and requests a Tapjoy display ad and featured app. Market billing answers arrive
 * through the inner observer, which shows dialogs, cancels the shared progress dialog and forwards
 * the result to native code. Tapjoy callbacks either store status text in displayText or hand a
 * display ad to the UI thread to be placed in the ad layout. Every pause and resume starts a
 * background thread that asks a server for Tapjoy-earned points and passes any award to native
 * code.
 */
package com.rentevo.baseball2011;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentevo.baseball2011.ui.BaseBall2011UIControllerView;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NewsViewTask;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.NexusXmlChecker;
import com.rentevo.nexus2.ui.NexusSound;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class BaseBall2011Launcher extends NexusGLActivity implements TapjoyNotifier, TapjoyFeaturedAppNotifier, TapjoySpendPointsNotifier, TapjoyDisplayAdNotifier
{
	
	/**
	 * The observer is built with mBillingHandler, a Handler created in onCreate on the main thread
	 * and so bound to its looper.
	 */
	private Nexus2PurchaseObserver mNexus2PurchaseObserver;
    private Handler mBillingHandler;
	private BillingService mBillingService;
    private PurchaseDatabase mPurchaseDatabase;

    private static final String TAG = "Nexus2Billing";

    /**
     * Dialog ids for showDialog, matched in onCreateDialog; ids 5 to 8 are public and can be shown
     * from outside this class.
     */
    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    private static final int DIALOG_BILLING_IN_PROGRESS = 3;
    private static final int DIALOG_BILLING_COMPLETE = 4;

	// Gpoint Gift
	public static final int DIALOG_GPOINT_GIFT = 5;
	public static final int DIALOG_GPOINT_GIFT_COMPLETE = 6;
	public static final int DIALOG_GPOINT_GIFT_REDEEM = 7;
	public static final int DIALOG_GPOINT_GIFT_ERROR = 8;
    
    /**
     * Preference key set to true once a restore-transactions request succeeds; restoreDatabase
     * sends the request only while it is false.
     */
    private static final String DB_INITIALIZED = "db_initialized";
	
    /**
     * Static, so it is shared by every instance; this class only reads it, in getHandler, and
     * never assigns it.
     */
    private static Handler mHandler;
    
    /**
     * Developer payload passed to requestPurchase; nothing in this class changes it from null.
     */
    private String mPayloadContents = null;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);       
		
		// The checker is kept in a static field of the UI controller view class; execute starts it
		// with two URLs for the English area.
		BaseBall2011UIControllerView.updateChecker = new NexusXmlChecker();
	    BaseBall2011UIControllerView.updateChecker.execute(new String[] {"http://www.publisher.example/preload/ad.php?area=en", 
	    		"http://www.publisher.example/preload/ad_time.php?area=en"});
	    
	    NewsViewTask.bIsUpPosition = false;
	    
		// Ids 200 and 39 get their own raw resources; the loops below map other ids to an offset
		// from R.raw.s000 reduced by getSoundGap, so e.g. with a gap of 0, id 5 maps to the
		// resource id five past s000.
		NexusSound.initSounds(NexusGLActivity.myActivity.getBaseContext(), 3);
		NexusSound.addSFXSound(200, R.raw.s200);
		NexusSound.addSFXSound(39, R.raw.s039);
		
		// Covers ids 5 through 32; id 19 is skipped and gets no sound here.
		for (int i = 5; i < 33; i++) {
			if (i == 19) continue;
			NexusSound.addSFXSound(i, i - NexusSound.getSoundGap(i) + R.raw.s000);
		}
		
		// Covers ids 59 through 80 with the same offset rule and no skipped id.
		for (int i = 59; i < 81; i++) {			
			NexusSound.addSFXSound(i, i - NexusSound.getSoundGap(i) + R.raw.s000);			
		}
				
		// uiViewControll is inherited from the base activity; adLinearLayout is the container that
		// getDisplayAdResponse sizes ads to and updateResultsInUi fills.
		uiViewControll = (BaseBall2011UIControllerView) findViewById(R.id.UIView01);
		adLinearLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);
		Natives.setUIListener(uiViewControll);
		
		tracker = GoogleAnalyticsTracker.getInstance();
	    // Start the tracker in manual dispatch mode...
	    tracker.start("UA-00000000-0", this);	    	   
	    // The page view is queued and sent by the dispatch call that follows; onPause uses the
	    // same pair.
	    tracker.trackPageView("/BB2011_START");
	    tracker.dispatch(); 	    	       
	    
		// The observer is registered with ResponseHandler before the service is asked about
		// support; onSupported on that observer sets isInAppSupported and runs restoreDatabase.
		mBillingHandler = new Handler();
		mPurchaseDatabase = new PurchaseDatabase(this);
        mNexus2PurchaseObserver = new Nexus2PurchaseObserver(mBillingHandler);
        ResponseHandler.register(mNexus2PurchaseObserver);
        
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		// A false return shows the cannot-connect dialog; a not-supported answer takes the other
		// path, through onSupported.
		if(!mBillingService.checkBillingSupported()) {
			showDialog(DIALOG_CANNOT_CONNECT_ID);
		}
		        
	    //////////////////////////////////////////////////////
	    // Tapjoy
	    
	    // Enable logging by setting to TRUE or DISABLE logging by setting to FALSE.
	    TapjoyLog.enableLogging(true);
	    // Creates or fetches the shared Tapjoy instance with the application context; the two
	    // requests after it answer through this activity's getDisplayAdResponse and
	    // getFeaturedAppResponse callbacks or their Failed variants.
	    TapjoyConnect.getTapjoyConnectInstance(getApplicationContext());
	    TapjoyConnect.getTapjoyConnectInstance(getApplicationContext()).getDisplayAd(this);
	    TapjoyConnect.getTapjoyConnectInstance(getApplicationContext()).getFeaturedApp(this);

        // Call Offer Wall
	    View.OnClickListener offerListener = new View.OnClickListener() {
			public void onClick(View v) {
				openTapjoyOffer();
			} 
		};
	    
	    // The offers button opens the Tapjoy offer wall, and its background is cleared to
	    // transparent.
	    ImageButton offer = (ImageButton)findViewById(R.id.OffersButton);
		offer.setOnClickListener(offerListener);
		offer.setBackgroundColor(Color.TRANSPARENT);
	}
	
	
	/**
	 * Holds the latest ad from getDisplayAdResponse until updateResultsInUi adds it to
	 * adLinearLayout.
	 */
	View adView;
	LinearLayout adLinearLayout;
	/**
	 * Written by the Tapjoy callbacks, each overwriting it, so it holds only the last status
	 * message.
	 */
	String displayText;
	RelativeLayout relativeLayout;
	@Override
	protected void onDestroy()
	{
		// The finish page view is sent before the tracker is stopped, then the Tapjoy instance is
		// finalized.
		super.onDestroy();
		
		Natives.TrackPageViewDispatch("/BB2011_FINISH");
		// Stop the tracker when it is no longer needed.
	    tracker.stop();
	    
	    // For TapJoy
	    TapjoyConnect.getTapjoyConnectInstance(getApplicationContext()).finalize();
	}
		
	
	@Override
	protected void onPause()
	{
		// A pause page view is dispatched, and the point check starts on its own thread, so
		// onPause does not wait on the network.
		tracker.trackPageView("/BB2011_PAUSE");
	    tracker.dispatch(); 
		
		// For TapJoy
		new Thread(tapjoyGpointCheck).start();
			
				
		super.onPause();
		// glSurfaceview is inherited; it is paused after the activity itself.
		glSurfaceview.onPause();		
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// A visible hardware keyboard sets the native dpad drawing block to true; any other
		// keyboard state sets it to false.
		if( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO )
		{
			Natives.SetDpadDrawingBlock( true );
		}
		else
		{
			Natives.SetDpadDrawingBlock( false );
		}
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();	
		// Reports again the page held in the inherited beforePage field.
		Natives.TrackPageViewDispatch(beforePage);
		
		// For TapJoy
		new Thread(tapjoyGpointCheck).start();
	
	}
	
	// The point check reads from the network, so it runs off the UI thread
	private final Runnable tapjoyGpointCheck = new Runnable() {
		public void run() {
			getTapjoyGpoint();
		}
	};
	
	
	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
	     // Back is consumed and does nothing, the volume keys change the music stream volume with
	     // the system volume UI and are consumed, and every other key goes to the superclass.
	     final AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        boolean bRet = false;

        switch( keyCode )
        {
            case KeyEvent.KEYCODE_BACK:
                bRet = true;

                break;             
            case KeyEvent.KEYCODE_VOLUME_UP:
            	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            	bRet = true;
            	break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            	bRet = true;
            	break;
            default:
                bRet = super.onKeyDown( keyCode, event );
                break;
        }

        return bRet;
    }
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                                //
    // In-app                                                                                         //
    //                                                                                                //
    ////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private boolean isInAppSupported; 
    
    /**
     * @return the static {@link Handler}, if one was set.
     */
    public static Handler getHandler() 
    {
        return mHandler;
    }
    
    /**
     * @return whether the free G-point gift has already been given.
     */
    public static boolean checkGPointGift()
    {
        // Reads from the preferences of the shared myActivity, false when never saved;
        // saveGPointsGift writes the same key there, and getPreferences on any other activity
        // would use a different file.
        return NexusGLActivity.myActivity.getPreferences(MODE_PRIVATE).getBoolean("gpointGift", false);
    }
    
    /**
     * Remembers that the free G-point gift has been given.
     */
    public static void saveGPointsGift()
    {
        SharedPreferences prefs = NexusGLActivity.myActivity.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("gpointGift", true);
        // commit writes synchronously and returns whether it succeeded; that result is ignored.
        prefEditor.commit();
    }
    
    /**
     * Replaces the language and/or country of the device into the given URL.
     * @param url the URL containing the variable fields for replacing. The "%lang%"
     * is for the language and the "%region%" is for the country code
     * @return the URL already verified.
     */
    private String replaceLanguageAndRegion(String url) 
    {
        // Only placeholders present are replaced, with lowercased locale values; e.g. under en_US,
        // "/%lang%/%region%/" becomes "/en/us/", and a URL without placeholders comes back
        // unchanged.
        if(url.contains("%lang%") || url.contains("%region%")) 
        {
        	Locale mLocale = Locale.getDefault();
            // Substitute language and or region if present in string
            url = url.replace("%lang%", mLocale.getLanguage().toLowerCase());
            url = url.replace("%region%", mLocale.getCountry().toLowerCase());
        }
        return url;
    }
    
    /**
     * A {@link PurchaseObserver} is used to get callbacks when Android Market sends
     * messages to this application so that we can update the UI.
     */
    private class Nexus2PurchaseObserver extends PurchaseObserver 
    {
        public Nexus2PurchaseObserver(Handler handler) 
        {
            super(BaseBall2011Launcher.this, handler);
        }

        @Override
        public void onSupported(boolean supported) 
        {
            // isInAppSupported gates requestPurchaceIAP; when supported, restoreDatabase asks for
            // a restore only while DB_INITIALIZED is false.
            if (!supported) 
            {
            	isInAppSupported = false;
                showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
            }
            else
            {
            	isInAppSupported = true;
            	restoreDatabase();
            }
        }

        @Override
        public void onPurchaseChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) 
        {
            // Only the PURCHASED state shows the completion dialog, but every state cancels the
            // shared progress dialog and forwards the state name to native code along with the
            // inherited pIdIndex.
            if(purchaseState == Consts.PurchaseState.PURCHASED) showDialog(DIALOG_BILLING_COMPLETE);
            
            if (dialog != null) dialog.cancel();
            
            Natives.NativeHandleInAppBiiling(purchaseState.toString(), 32, pIdIndex);
        }

        @Override
        public void onRequestPurchaseCallback(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) 
        {
            // Only failures are handled here; on RESULT_OK the progress dialog stays open until
            // onPurchaseChange cancels it.
            if (responseCode != Consts.ResponseCode.RESULT_OK) 
            {
                if (dialog != null) dialog.cancel();
                Natives.NativeHandleInAppBiiling(responseCode.toString(), 32, pIdIndex);
            }
         
        }

        @Override
        public void onRestoreTransactionsCallback(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) 
        {
            // A failed restore leaves DB_INITIALIZED false, so restoreDatabase asks again the next
            // time billing is reported supported.
            if (responseCode == Consts.ResponseCode.RESULT_OK)
            {
                // Update the shared preferences so that we don't perform
                // a RestoreTransactions again.
                SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            } 
        }
    }
    
    private enum Managed 
    {
    	MANAGED,
    	UNMANAGED
    };

    /**
     * If the database has not been initialized, we send a
     * RESTORE_TRANSACTIONS request to Android Market to get the list of purchased items
     * for this user. This happens if the application has just been installed
     * or the user wiped data. We do not want to do this on every startup, rather, we want to do
     * only when the database needs to be initialized.
     */
    private void restoreDatabase() 
    {
        // Reads this activity's own preferences, the same file onRestoreTransactionsCallback
        // writes.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        if (!initialized) 
        {
            mBillingService.restoreTransactions();
        }
    }
	
	@Override
	public void requestPurchaceIAP()
    {  				          
     	// The progress dialog is shown before the request; when requestPurchase returns false the
     	// not-supported dialog follows, and only the observer callbacks cancel the progress
     	// dialog. pID is the inherited product id.
     	if(isInAppSupported)
        {
     		showDialog(DIALOG_BILLING_IN_PROGRESS);        
     		if(!mBillingService.requestPurchase(pID, mPayloadContents))
     		{
     			showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
     		}    		
        }
        else
        {
            showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
        }
    }
    
    private Dialog createDialog(int titleId, int messageId) 
    {
        // The help URL gets locale substitution each time a dialog is built; "learn more" opens it
        // with ACTION_VIEW, while OK only dismisses.
        String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
        final Uri helpUri = Uri.parse(helpUrl);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId)
        .setIcon(android.R.drawable.stat_sys_warning)
        .setMessage(messageId)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, null)
        .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
                startActivity(intent);
            }
        });
        return builder.create();
    }

    @Override
    protected Dialog onCreateDialog(int id) 
    {
        // showDialog calls this once per id and caches the result, so each builder runs only on
        // the first show of that id; an unknown id returns null.
        Dialog result = null;
        switch(id) 
        {
            case DIALOG_CANNOT_CONNECT_ID:
                result = createDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
                break;
            case DIALOG_BILLING_NOT_SUPPORTED_ID:
                result = createDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
                break;
            case DIALOG_BILLING_IN_PROGRESS:
            	// Kept in the static dialog field so the purchase callbacks can cancel it; it is
            	// built once, shown here directly, and also returned to showDialog.
            	if(dialog == null)
            	{
            		dialog = new ProgressDialog(this);
            		dialog.setMessage("Please wait while loading...");
            		dialog.setIndeterminate(true);
            	}
            	dialog.show();    		
            	result = dialog;
            	break;
            case DIALOG_BILLING_COMPLETE:
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setTitle(R.string.perchase_complete_title)
            	.setIcon(android.R.drawable.stat_sys_warning)
            	.setMessage(R.string.perchase_complete)
            	.setCancelable(false)
            	.setPositiveButton(android.R.string.ok, null);    		
            	result = builder.create();
            	break;
			// Gpoint Gift
			case DIALOG_GPOINT_GIFT:
				AlertDialog.Builder gpointGiftBuilder = new AlertDialog.Builder(this);
				// Pressing OK sends a profile through ProfileSender with the device id and fixed
				// values in the other fields.
				gpointGiftBuilder.setTitle("G-Point Gift")
		            	.setIcon(android.R.drawable.stat_sys_warning)
		            	.setMessage(" FREE 3,000 G Points to increase your enjoyment of Baseball Superstars 2011!")
		            	.setCancelable(false)
		            	.setPositiveButton("OK", new DialogInterface.OnClickListener()
		            	{
		            		public void onClick(DialogInterface dialog, int which) 
		            		{
				            	ProfileSender sendProfile = new ProfileSender();			            			
	 			     			String pID="";
					
	 			     			// This local pID shadows the inherited product id; it takes
	 			     			// myActivity.mockDeviceID when isNoDeviceID is set, otherwise the
	 			     			// TelephonyManager device id.
	 			     			if(NexusGLActivity.myActivity.isNoDeviceID)
	 			     			{
	 			     				pID = NexusGLActivity.myActivity.mockDeviceID;
	 			     			}
	 			     			else
	 			     			{
	 			     				TelephonyManager telephonyManager =  (TelephonyManager) NexusGLActivity.myActivity.getSystemService(TELEPHONY_SERVICE);			
	 			     				pID = telephonyManager.getDeviceId();
	 			     			}			     			
	 			     						     			
	 			     			// phoneNumber carries the device id chosen above.
	 			     			sendProfile.phoneNumber = pID; 				     			
	 			     			sendProfile.phoneESN = "NONE";
	 			     			sendProfile.phoneModel = Build.MODEL;
	 			     			sendProfile.version = BaseBall2011Launcher.this.version;
	 			     			sendProfile.GID = 0;
	 			     			sendProfile.saleCode = 10;
	 			     			sendProfile.totalMem = 0;
	 			     			sendProfile.totalFileMem = 0;
	 			     			sendProfile.sktMCID = "NONE";				     					     			
	 			     	
	 			     			sendProfile.execute("1");			            	
		            		}
		            	});    		
				result = gpointGiftBuilder.create();
				break;
			// The confirmation, already-redeemed and network-error dialogs each have a single OK
			// button that only dismisses.
			case DIALOG_GPOINT_GIFT_COMPLETE:
				AlertDialog.Builder gpointGiftCompBuilder = new AlertDialog.Builder(this);
				gpointGiftCompBuilder.setTitle("Confirm")
		            	.setIcon(android.R.drawable.stat_sys_warning)
		            	.setMessage("Received 3,000 G POINTS.")
		            	.setCancelable(false)
		            	.setPositiveButton(android.R.string.ok, null);    		
				result = gpointGiftCompBuilder.create();
				break;
			case DIALOG_GPOINT_GIFT_REDEEM:
				AlertDialog.Builder gpointGiftRedeemBuilder = new AlertDialog.Builder(this);
				gpointGiftRedeemBuilder.setTitle("Warnning")
		            	.setIcon(android.R.drawable.stat_sys_warning)
		            	.setMessage("You have already redeemed your free G POINTS.")
		            	.setCancelable(false)
		            	.setPositiveButton(android.R.string.ok, null);    		
				result = gpointGiftRedeemBuilder.create();			
				break;
			case DIALOG_GPOINT_GIFT_ERROR:
				AlertDialog.Builder gpointGiftErrorBuilder = new AlertDialog.Builder(this);
				gpointGiftErrorBuilder.setTitle("Network Error")
		            	.setIcon(android.R.drawable.stat_sys_warning)
		            	.setMessage("Due to network availability problems.\n" +
		            			"Check your network settings and try again.")
		            	.setCancelable(false)
		            	.setPositiveButton(android.R.string.ok, null);    		
				result = gpointGiftErrorBuilder.create();			
				break;
        }
        return result;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                                //
    // TapJoy                                                                                         //
    //                                                                                                //
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    
    boolean update_display_ad = false;
    
	// Open offer wall
	public void openTapjoyOffer()
	{
		TapjoyConnect.getTapjoyConnectInstance(this).showOffers(this);
	}
	
	// Progress dialog shown while a purchase is in progress
	public static ProgressDialog dialog;
    
	// Address call back on main thread when TapjoyConnect has completed an asynchronous request.
    final Runnable mUpdateResults = new Runnable() 
    {
        public void run() 
        {
        	updateResultsInUi();
        }
    };

    // Update UI
    private void updateResultsInUi() 
    {
    	// Replaces any earlier ad with adView, then clears the flag so a repeated post does
    	// nothing until a new ad arrives.
    	if(update_display_ad == true)
    	{
    			// Adding ad view to layout            
            adLinearLayout.removeAllViews();
            adLinearLayout.addView(adView);    
            update_display_ad = false;
    	}
    }
    
    // Update points
	public void getUpdatePoints(String currencyName, int pointTotal) 
	{
		Log.i("EASY_APP", "currencyName: " + currencyName);
		Log.i("EASY_APP", "pointTotal: " + pointTotal);
		displayText = currencyName + ": " + pointTotal;
	}

	// Update points failed
	public void getUpdatePointsFailed(String error) 
	{
		Log.i("EASY_APP", "getTapPoints error: " + error);
		displayText = "Unable to retrieve tap points from server.";
	}
    
	// Featured app
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApObject) 
	{								
		Log.i("EASY_APP", "Displaying Featured App..");
		TapjoyConnect.getTapjoyConnectInstance(this).showFeaturedAppFullScreenAd(this);
	}

	// No featured app
	public void getFeaturedAppResponseFailed(String error) 
	{
		Log.i("EASY_APP", "No Featured App to display: " + error);
		displayText = "No Featured App to display.";
	}
	
	// Spend points
	public void getSpendPointsResponse(String currencyName, int pointTotal) 
	{
		Log.i("EASY_APP", "currencyName: " + currencyName);
		Log.i("EASY_APP", "pointTotal: " + pointTotal);
		displayText = currencyName + ": " + pointTotal;
	}

	// Spend points failed
	public void getSpendPointsResponseFailed(String error) 
	{
		Log.i("EASY_APP", "spendTapPoints error: " + error);
		displayText = "Spend Tap Points: " + error;
	}
	
	// Display Ad
	public void getDisplayAdResponse(View view) 
	{
		adView = view;
		// The ad is sized to the container's current width and height, which are both 0 if layout
		// has not run yet.
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(adLinearLayout.getWidth(), adLinearLayout.getHeight());
		adView.setLayoutParams(layout);
		Log.i("EASY_APP", "adLinearLayout dimensions: " + adLinearLayout.getMeasuredWidth() + "x" + adLinearLayout.getMeasuredHeight());
	    // The flag is set before the post so updateResultsInUi sees it.
	    update_display_ad = true;
	    runOnUiThread(mUpdateResults);
	}

	// Display Ad failed
	public void getDisplayAdResponseFailed(String error) {
		Log.i("EASY_APP", "getDisplayAd error: " + error);
		displayText = "Display Ads: " + error;
	}
	
	// Asks the server for G points earned through Tapjoy and hands them to the game
	public boolean getTapjoyGpoint()
	{
		//1Gpoint Check on Tapjoy server 
		try 
		{
			// Runs on the thread started from onPause or onResume, sending the Tapjoy device id as
			// snuid.
			URL url = new URL("http://us.publisher.example/TapJoy/bs2011pro/award_currency4gv.php?snuid="+TapjoyConnect.getDeviceID());
        	InputStream input;
			int nGpoint = 0;	
			byte[] buff = new byte[64];
			
			input = url.openStream();			
			try {
				// the answer may come in more than one piece
				int len = 0, n;
				// Reads until the 64-byte buffer is full or the stream ends, since a single read
				// may return only part of the answer; anything past 64 bytes is dropped.
				while (len < buff.length && (n = input.read(buff, len, buff.length - len)) != -1)
					len += n;
			} finally {
				input.close();
			}
			
			// Unfilled bytes are 0 and trim removes them with any whitespace; e.g. an answer of
			// "1500" yields 1500, passed to native code with 35, while a non-number throws
			// NumberFormatException and the method returns false.
			String answer = new String(buff).trim();
			// "0" is no award; any other number, one digit too, is handed to the game
			if(!answer.equals("error") && !answer.equals("0") && answer.length() > 0){
				nGpoint = Integer.parseInt(answer);
				Natives.NativeHandleTapjoyOffer(35, nGpoint);		
			}
			// True means the request completed even when nothing was awarded; false comes only
			// from the caught exceptions, and the runnable ignores the result.
			return true;
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
