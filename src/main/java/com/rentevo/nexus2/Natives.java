/*
 * Bridges the native game engine and the Android side. Native methods carry calls from Java into
 * the engine. The private static methods have no caller in this class, so only JNI or reflection
 * reaches them; they forward engine requests to the registered EventListener and UIListener, read
 * and write app-private files and assets, report analytics, query the device and network, and post
 * view changes to the thread that created the handlers. All state is static and shared, and many
 * methods read NexusGLActivity.myActivity or uiViewControll, so those must be set before the
 * engine calls in.
 */
package com.rentevo.nexus2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentevo.baseball2011.BaseBall2011Launcher;
import com.rentevo.baseball2011.R;
import com.rentevo.nexus2.ui.NexusSound;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Natives {

	static boolean bStarted = false;
	
	 // Type Check for Hangul, Alphabet
	private static final int UNKNOWN = -1;
    /**
     * Character classes returned by getType; getPlayerNameByte weighs them when it cuts the name.
     */
    private static final int ALPHA = 0;
    private static final int DIGIT = 1;
    private static final int HANGUL = 2;

    /**
     * Holds a single listener: a later call replaces it, and null turns the two forwards below
     * into no-ops.
     */
    public static void setEventListener(EventListener _listener) {
		eventListener = _listener;
	}
	
	// System-Ui Interface
	public interface EventListener {
		public void OnMessage(String msg);
		public void GWSwapBuffers();
	}
	
	private static EventListener eventListener = null;
	
	@SuppressWarnings("unused")
	private static void OnMessage(String _msg){
		
		if(eventListener != null)
			eventListener.OnMessage(_msg);
	} 
	
	@SuppressWarnings("unused")
	private static void GWSwapBuffers(){
		
		if(eventListener != null)
			eventListener.GWSwapBuffers();
	}


	// UI Interface	
	public static interface UIListener {
		public void OnUIStatusChange(int _changeStatus);       
		public void OnSoundPlay(int _index, int _vol, boolean _repeat);
		public void OnStopSound();
		public void OnResumeSound();      
		public void OnVibrate(int _time);       
		public void OnEvent(int _nEventCode);
	}
	
	private static UIListener uiListener= null;
	
	public static void setUIListener(UIListener _listener) {
		uiListener = _listener;
	}
	
	/**
	 * Unlike OnMessage and GWSwapBuffers, the UI forwards dereference uiListener directly, so
	 * setUIListener must have run first.
	 */
	@SuppressWarnings("unused")
	private static void OnUIStatusChange(int _status){
		uiListener.OnUIStatusChange(_status);
	}
	
	@SuppressWarnings("unused")
	private static void OnSoundPlay(int sndID,int vol, boolean isLoop){
		uiListener.OnSoundPlay(sndID, vol, isLoop);

	}
	@SuppressWarnings("unused")
	private static void OnStopSound(){
		uiListener.OnStopSound();
	}
	@SuppressWarnings("unused")
	private static void OnResumeSound(){
		uiListener.OnResumeSound();
	}
	
	@SuppressWarnings("unused")
	private static void OnVibrate(int _time){
		uiListener.OnVibrate(_time);    	
	}

	@SuppressWarnings("unused")
	private static void OnEvent(int _event){
		uiListener.OnEvent(_event);
	}         
	
	// synchronous call(native)
	public static native void SetDpadDrawingBlock(boolean _value);

	public static native void InitializeJNIGlobalRef();
	public static native void NativeInit();
	public static native void NativePauseClet();
	public static native void NativeResumeClet();
	public static native void NativeDestroyClet();
	public static native void NativeResize(int w, int h);
	public static native void NativeRender();

	public static native void NativeIsNexusOne(boolean isNexusOne);
	public static native void NativeIsOtherSlow(boolean isOtherSlow);
	
	public static native void handleCletEvent(int _etype, int _x, int _y);

	// Asynchronous call(native)
	public static native void NativeAsyncTimerCallBack(int _timerIndex);

	public static int uiDpadMode= 0;

	public static void setUIDpadMode(int _mode){
		uiDpadMode = _mode;
	}

	//assets
	public static native void NativeSetAssete(FileDescriptor fd, long offset, long length);

	// IAP Certification
	public static native String NativeGetPublicKey();
	public static native void NativeHandleInAppBiiling(String _pID, int resCode, int _purchasedQty);
	public static native void NativeResponseIAP(String pID,int result);
	public static native void NativeHandleTapjoyOffer(int offerCount, int totalOfferCurrency);
	
	// For online play
	public static native void NativeNetTimeOut();

	// Get Name
	public static native void NativeGetPlayerName(String playerName);

	// Asynchronous call(java)
	private static void OnAsyncTimerSet(int _timeInterval, int _idx) {         
		NexusGLActivity.myActivity.OnAsyncTimerSet(_timeInterval, _idx);
	}	

	// utility function
	private static int isAssetExist(String _fileName){

		int nSize = 0;		
		
		InputStream in = null;
		try {
			in = NexusGLActivity.myActivity.getAssets().open(_fileName);
			nSize = in.available();
			in.close();

		} catch(Exception e) {
			try	{
				if (in != null)	in.close();            	
			} catch (Exception ex) {
			}
			nSize = 0;
		}

		return nSize;
	}

	
	
	/**
	 * PREINSTALL.def is a one-byte marker in app-private storage. loadFile returns null only when
	 * it can't open or read the marker, so the copy runs until the marker is written, and the
	 * marker is written once install returns, whether or not every file copied.
	 */
	public static void installAssetResource(){
		if (loadFile("PREINSTALL.def") == null){
			NativesAssetManager.install();
			
			byte[] tmp = new byte[1];			
			saveFile("PREINSTALL.def", tmp);
		}
	}


	/**
	 * NativesAssetManager.readAsset returns 0 on every path, so this result carries no success
	 * information.
	 */
	private static int readAssete2(String _fileName){
		return NativesAssetManager.readAsset(_fileName);
	}

	/**
	 * Reads the whole asset into memory; returns null on any IOException, a missing asset
	 * included.
	 */
	private static byte[] readAssete(String _fileName) {

		byte[] rtnBytes = null;
		ByteArrayOutputStream bos = null;            
		byte[] buf;
		int readLen;

		InputStream in = null;
		try {
			in = NexusGLActivity.myActivity.getAssets().open(_fileName);
			// The buffer is sized from available(), at least 1024 bytes so that an empty asset
			// still reads to -1.
			buf = new byte[Math.max(in.available(), 1024)];

			bos = new ByteArrayOutputStream();
			// read may return fewer bytes than requested, so chunks are appended until it returns
			// -1.
			while(true){            	
				if(-1 != (readLen = in.read(buf))){
					bos.write(buf, 0, readLen);
				}
				else
					break;
			}
			in.close();	rtnBytes = bos.toByteArray();bos.close();

		} catch(IOException e) {
			try	{
				if (in != null)	in.close();            	
			} catch (IOException ex) {
			}
			try	{
				if( bos != null ) bos.close();
			} catch (IOException ex) {
			}
			rtnBytes = null;
		}

		return rtnBytes;
	}
	
	
    /**
     * Records the page as beforePage before tracking it, then dispatches at once; a null name
     * changes nothing.
     */
    public static void TrackPageViewDispatch(String pageName) {
        if (pageName != null) {
            NexusGLActivity.beforePage = pageName;
            NexusGLActivity.tracker.trackPageView(pageName);
            NexusGLActivity.tracker.dispatch();
        }
    }
    
    public static void TrackEventDispatch(String eventName) {
        if (eventName != null) {          
            // Every event goes out under category "Event" and action "Baseball" with value 1, and
            // the name becomes the label.
            NexusGLActivity.tracker.trackEvent("Event", "Baseball", eventName, 1);
            NexusGLActivity.tracker.dispatch();
        }
    }
    
    // utility function
	private static int isFileExist(String _name) {
		
		int filesize = 0;

		InputStream fs = null;
		
        try {
        	fs = NexusGLActivity.myActivity.openFileInput(_name);
			filesize = fs.available();
			fs.close();
			
		} catch (FileNotFoundException e) {
           try
           {                              
              if ( fs != null ) fs.close();       
           }
           catch (IOException ex) {}            
           filesize = 0;
		} catch(IOException e){
        }
         
		return filesize;
	}

	/**
	 * MODE_PRIVATE replaces any earlier content. Every exception is swallowed, so callers can't
	 * tell a failed write; closing the buffered stream also closes the file stream.
	 */
	public static void saveFile(String _name, byte[] pData) {

	    OutputStream fs = null;
	    BufferedOutputStream bos = null;
	    try {
	    	fs = NexusGLActivity.myActivity.openFileOutput(_name,
	    			Context.MODE_PRIVATE);
		    		
	        bos = new BufferedOutputStream(fs);
	        bos.write(pData, 0, pData.length);            
	        bos.flush();
		} catch (Exception e) {
			
		}finally {
		     try
		     {
		        if ( bos != null )bos.close();
		     }
		     catch (Exception ex) {}
		}
	}


	/**
	 * Returns null when the file can't be opened or read, but an empty file gives a zero-length
	 * array, not null.
	 */
	public static byte[] loadFile(String _name){  

		byte[] rtnBytes = null;
		ByteArrayOutputStream bos = null;
		byte[] buf;
		int readLen;

		InputStream in = null;
		try {
			in = NexusGLActivity.myActivity.openFileInput(_name);
			buf = new byte[1024];

			bos = new ByteArrayOutputStream();
			while(true){            	
				if(-1 != (readLen = in.read(buf))){
					bos.write(buf, 0, readLen);
				}
				else
					break;
			}
			in.close();	rtnBytes = bos.toByteArray();bos.close();

		} catch(Exception e) {
			try	{
				if (in != null)	in.close();            	
				if( bos != null ) bos.close();
			} catch (IOException ex) {
			}
			rtnBytes = null;
		}

		return rtnBytes;
	}

	@SuppressWarnings("unused")
	private static String getAbsolueFilePath(){

		return NexusGLActivity.myActivity.getFilesDir().getAbsolutePath();
	}


	public static void stopAndroidSound(boolean isBGM){

		// stops all sound regardless of isBGM
		NexusSound.stopAllSound();
		NexusSound.mBgmID = -1;
	}

	private static void vibrateAndroid(int _time){

		NexusSound.Vibrator(_time);
	}

	@SuppressWarnings("unused")
	private static void finishApp(){
	}

	@SuppressWarnings("unused")
	private static void SetSpeed(int _speed) {
		NexusGLThread.SetFPS(_speed);
	}
	
	

	@SuppressWarnings("unused")
	private static void changeUIStatus(int _status) {

		NexusGLActivity.uiViewControll.changeUIStatus(_status);
	}
	
	@SuppressWarnings("unused")
	private static void changeAdwhirlStat(int bState) {
	}
	
	/**
	 * Returns the text as typed, neither cut nor encoded, unlike getPlayerNameByte.
	 */
	private static String getPlayerName() {
		return NexusGLActivity.uiViewControll.textInputed;
	}
	
	
	
    /**
     * 0xAC00 to 0xD7A3 is the Unicode range of precomposed Hangul syllables; separate jamo, spaces
     * and punctuation fall to UNKNOWN.
     */
    public static int getType(char value) {
        if ( ((value >= 'A') && (value <= 'Z')) || ((value >= 'a') && (value <= 'z')) ){
            return ALPHA;
        }
        else if ((value >= '0') && (value <= '9')) {
            return DIGIT;
        }
        else if ((value >= 0xAC00) && (value <= 0xD7A3)) {
            return HANGUL;
        }
        else {
            return UNKNOWN;
        }
    }

    // Cuts the name to at most 8 display units (Hangul counts 2) and encodes it as EUC-KR
    private static byte[] getPlayerNameByte() {
    	// Stays null for a null or empty name, or when the platform lacks EUC-KR.
    	byte[] rtnByte = null;
    	if(NexusGLActivity.uiViewControll.textInputed != null){
        	if(NexusGLActivity.uiViewControll.textInputed.length() > 0){
				
				String tmp = null;
				// units counts display width: a Hangul syllable adds 2, a letter or digit 1, and
				// an UNKNOWN character 0, though it is still kept in the cut.
				int units = 0;
				try{
		            for(int i = 0; i < NexusGLActivity.uiViewControll.textInputed.length(); i++){
		                char ch = NexusGLActivity.uiViewControll.textInputed.charAt(i);
		
		                if(getType(ch) == HANGUL)
		                	units += 2;                
		                else if(getType(ch) == ALPHA || getType(ch) == DIGIT)
		                	units += 1;                
		
		                // Landing exactly on 8 keeps the current character, while overshooting
		                // drops it. For "ABCDEFG" followed by one Hangul syllable, units reach 7
		                // and then 9, so the cut is substring(0, 7) = "ABCDEFG".
		                if(units == 8){
		                	tmp = NexusGLActivity.uiViewControll.textInputed.substring(0,i+1);
		                	break;
		                }
		                else if(units > 8){
		                	tmp = NexusGLActivity.uiViewControll.textInputed.substring(0,i);
		                	break;
		                }
		                else{
		                	tmp = NexusGLActivity.uiViewControll.textInputed;            	
		                }       	
		            }
	            
		            rtnByte = tmp.getBytes("EUC-KR");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
        	}
        }
        return rtnByte; 		
	}   	
	
	//clearName
	private static void clearPlayerName() {
		NexusGLActivity.uiViewControll.textInputed = "";
	}	
	
	                                            
	private static void openURL(String url){

		NexusGLActivity.myActivity.openWebpage(url,true);

	}

	
	// device ID, or the mock ID when the device has none
	private static byte[] getPhoneNumber(){

		String deviceId = null;
		
		if(NexusGLActivity.myActivity.isNoDeviceID) { 
			deviceId = NexusGLActivity.myActivity.mockDeviceID;
		} else {
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager)NexusGLActivity.myActivity.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = mTelephonyMgr.getDeviceId();
		}
		
		byte[] phoneNumber = null;
		// Both checks read the same flag, so a mock ID's bytes are returned without touching
		// TelephonyManager; getBytes uses the platform default charset.
		if(NexusGLActivity.myActivity.isNoDeviceID) { 
			phoneNumber = NexusGLActivity.myActivity.mockDeviceID.getBytes();
		} else {
			phoneNumber =  deviceId.getBytes();
		}
		
		
		return phoneNumber;
	}

	// get Phone Model
	private static byte[] getPhoneModel(){
		return Build.MODEL.getBytes();
	}

	// 1 if a network is connected, -1 otherwise
	public static int isNetAvailable() {
		
		boolean _reachable = false;
		
		ConnectivityManager conn_manager;
		conn_manager = (ConnectivityManager) (NexusGLActivity.myActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE));

		// getActiveNetworkInfo gives null when there is no default network, which counts as
		// unreachable.
		NetworkInfo network_info = conn_manager.getActiveNetworkInfo();
		if (network_info == null || !network_info.isConnected()) {
			_reachable = false;
		}
		else {
			_reachable = true;
		}        

		return _reachable == true?	1:-1;
	}

	private static int netConnect(){
		
		return isNetAvailable();

	}



	/**
	 * Shows the bar on the handler's thread and schedules a check 10 seconds later (1000 * 10 ms);
	 * if the bar is still visible then, NativeNetTimeOut is called. Calling hideLoadingDialog
	 * before that prevents the call.
	 */
	private static void showLoadingDialog(){

		// find the progress bar
		mHandler.post(new Runnable() {
			public void run() {

				final ProgressBar loading = (ProgressBar)NexusGLActivity.myActivity.findViewById(android.R.attr.theme);
				loading.setVisibility(View.VISIBLE);
			}
		});    

		mTimeoutHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ProgressBar prog = (ProgressBar)NexusGLActivity.myActivity.findViewById(android.R.attr.theme);

				if(prog.getVisibility() == View.VISIBLE) {
					Natives.NativeNetTimeOut();
				}
			}
		}, 1000 * 10);


	}   

	private static void hideLoadingDialog(){
		// find the progress bar
		mHandler.post(new Runnable() {
			public void run() {

				final ProgressBar loading = (ProgressBar)NexusGLActivity.myActivity.findViewById(android.R.attr.theme);
				loading.setVisibility(View.INVISIBLE);
			}
		});    

	}

	/**
	 * new Handler() binds to the Looper of the thread that initializes this class, so that thread
	 * must have one, and every posted view change runs there.
	 */
	private static Handler mHandler = new Handler();
	private static Handler mTimeoutHandler = new Handler();

	private static String getVersion(){
		return  NexusGLActivity.myActivity.version;
	}

	
	/**
	 * Calls the controller directly on the caller's thread, not through mHandler.
	 */
	private static void blinkSButton(int blink){
		   
		NexusGLActivity.uiViewControll.blinkSButton(blink);
	}
	
	private static void showMylSButton(int show){
		   
		NexusGLActivity.uiViewControll.showMylSButton(show);
	}

	
	private static void showTitleComponent(){
		mHandler.post(new Runnable() {
			public void run() {

				final ImageView img = (ImageView)NexusGLActivity.myActivity.findViewById(R.id.titleImg);

				img.setVisibility(View.VISIBLE);

				final TextView ver = (TextView)NexusGLActivity.myActivity.findViewById(R.id.versionTxt);

				ver.setVisibility(View.VISIBLE);
			}
		});
	}

	private static void hideTitleComponent(){
		mHandler.post(new Runnable() {
			public void run() {

				final ImageView img = (ImageView)NexusGLActivity.myActivity.findViewById(R.id.titleImg);
				img.setVisibility(View.INVISIBLE);

				final TextView ver = (TextView)NexusGLActivity.myActivity.findViewById(R.id.versionTxt);
				ver.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Shares the glOptions file and the glQuality key with saveGLOptionLinear; 1 is returned until
	 * a value is saved.
	 */
	private static int getGLOptionLinear(){
		
		SharedPreferences settings = NexusGLActivity.myActivity.getSharedPreferences("glOptions", Context.MODE_PRIVATE);
		
		return settings.getInt("glQuality", 1);
	}
	
	public static void saveGLOptionLinear(int _mode){
		SharedPreferences settings = NexusGLActivity.myActivity.getSharedPreferences("glOptions", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("glQuality", _mode);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}


	/**
	 * The product ID and index go into NexusGLActivity's static fields before the purchase is
	 * posted to the handler's thread; a second request made before that post runs overwrites them.
	 */
	@SuppressWarnings("unused")
	private static void requestIAP(int _idx, String _pID){
		NexusGLActivity.pID = _pID;
		NexusGLActivity.pIdIndex = _idx;
		
		mHandler.post(new Runnable() {
			public void run() {
				NexusGLActivity.myActivity.requestPurchaceIAP();
			}
		});
	}
	
	
	/**
	 * Runs on the caller's thread, unlike requestIAP, and myActivity must be a
	 * BaseBall2011Launcher or the cast fails.
	 */
	public static void OpenTapjoyOffer(){
		((BaseBall2011Launcher)BaseBall2011Launcher.myActivity).openTapjoyOffer();
	}
	

}
