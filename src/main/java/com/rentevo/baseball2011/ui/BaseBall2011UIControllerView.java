/*
 * Turns the game's numeric UI status codes into changes on Android widgets: the text and number
 * inputs, the help and about web views, the logo and title images, the news frame and the offers
 * button. A UIFullTouch subview handles touch. changeUIStatus stores the new code and hides
 * everything, and setUIState then reads uiStatus and shows what that code needs. Almost all widget
 * work is posted to the static mHandler, so it runs later on that handler's thread and in the
 * order it was posted. initialize must run first, because it creates fullTouch and looks up the
 * widgets that the posted runnables use. Key and touch input is forwarded to the renderer and the
 * base class, and the sound callbacks map onto NexusSound.
 */
package com.rentevo.baseball2011.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.rentevo.baseball2011.BaseBall2011Launcher;
import com.rentevo.baseball2011.R;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NewsViewTask;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.NexusGLRenderer;
import com.rentevo.nexus2.NexusXmlChecker;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIArea;
import com.rentevo.nexus2.ui.UIControllerView;
import com.rentevo.nexus2.ui.UIEditNumber;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.nexus2.ui.UIWebView;

public class BaseBall2011UIControllerView extends UIControllerView {

	/**
	 * Each constructor makes a per-instance mHandler2 on the constructing thread and keeps the
	 * context, then leaves the rest of the setup to initialize.
	 */
	public BaseBall2011UIControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHandler2	= new Handler();
		mContext = context;
	}

	public BaseBall2011UIControllerView(Context context) {
		super(context);
		mHandler2	= new Handler();
		mContext = context;
	}

	/**
	 * Touch layer subview, created again on every initialize; setUIState unhides it for every
	 * status except UI_STATUS_EXIT.
	 */
	UIFullTouch		fullTouch;

	/**
	 * Shared by all instances and created when the class is initialised, so its Looper is that of
	 * the thread that first loaded the class; every posted widget change below goes through it.
	 */
	static Handler mHandler = new Handler();
	/**
	 * Layout params taken from textInput in the initialize runnable; the edit cases of setUIState
	 * apply the same object again to whichever input they show.
	 */
	private FrameLayout.LayoutParams pl;
	ImageView		titleImg;
	ImageView		logoImg;


	UIEditText		textInput;
	UIEditNumber	numberInput;
	UIWebView 		aboutWebView;
	UIWebView 		helpWebView;


	/**
	 * setUIState handles only some of these codes; any other code, such as UI_STATUS_RANKING,
	 * falls to its default case and only unhides fullTouch. onDraw checks UI_STATUS_LOGO.
	 */
	public static final int UI_STATUS_LOGO						= 0;
	public static final int UI_STATUS_TITLE						= 1;
	public static final int UI_STATUS_MAINMENU					= 2;
	public static final int UI_STATUS_EDIT						= 3;
	public static final int UI_STATUS_HELP						= 4;
	public static final int UI_STATUS_ABOUT						= 5;
	public static final int UI_STATUS_GAME_LOADING				= 6;
	public static final int UI_STATUS_EDITPLAYER				= 7;
	public static final int UI_STATUS_CERT_CP_VERIFY			= 8;

	public static final int UI_STATUS_SPECIAL					= 9;
	public static final int UI_STATUS_RANKING					= 10;
	public static final int UI_STATUS_TROPHY					= 11;	
	public static final int UI_STATUS_CERTIFICATION				= 12;

	public static final int UI_STATUS_GAME_DPAD					= 13;
	public static final int UI_STATUS_FULLTOUCH					= 14;
	public static final int UI_STATUS_GAME_DPAD_MY				= 15;

	public static final int	UI_STATUS_EDIT_MY_INPUT_VISIBLE		= 16;
	public static final int	UI_STATUS_EDIT_TEAM_INPUT_VISIBLE	= 17;
	public static final int	UI_STATUS_EDIT_NUMBER_VISIBLE		= 18;

	public static final int	UI_STATUS_EDIT_INPUT_INVISIBLE		= 19;
	
	public static final int UI_STATUS_HELP_2					= 20;
	public static final int UI_STATUS_HELP_3					= 21;
	public static final int UI_STATUS_HELP_4					= 22;
	public static final int UI_STATUS_HELP_5					= 23;
	public static final int UI_STATUS_HELP_6					= 24;
	
	public static final int UI_STATUS_HELP_KOR					= 25;
	public static final int UI_STATUS_HELP_2_KOR				= 26;
	public static final int UI_STATUS_HELP_3_KOR				= 27;
	public static final int UI_STATUS_HELP_4_KOR				= 28;
	public static final int UI_STATUS_HELP_5_KOR				= 29;
	public static final int UI_STATUS_HELP_6_KOR				= 30;
	
	public static final int UI_STATUS_NEW_LOGO					= 31;
	public static final int UI_STATUS_NEWS_SHOW					= 32;
	public static final int UI_STATUS_NEWS_HIDE					= 33;
	public static final int UI_STATUS_SCOREBOARD				= 34;

	public static final int UI_STATUS_EXIT						= 104;
	public static final int UI_STATUS_THANKYOU					= 105;
	

	/**
	 * Set to true only inside the posted runnable, so a second initialize made before that
	 * runnable has run still repeats the lookups and device checks.
	 */
	boolean bInit 		= false;
	boolean			togle;

	Handler 		mHandler2;
	
	/**
	 * Static, so it is shared by every instance; it holds the last key pressed and not yet
	 * released, and 0 means none.
	 */
	public static int nBeforeKey = 0;
	
	
	/**
	 * setHelpWebViewVisible maps page numbers 0 to 5 onto these six URLs and 6 to 11 onto the
	 * Korean set below.
	 */
	final private String	helpUrl_0 = "file:///android_asset/html/help1.html";
	final private String	helpUrl_1 = "file:///android_asset/html/help2.html";
	final private String	helpUrl_2 = "file:///android_asset/html/help3.html";
	final private String	helpUrl_3 = "file:///android_asset/html/help4.html";
	final private String	helpUrl_4 = "file:///android_asset/html/help5.html";
	final private String	helpUrl_5 = "file:///android_asset/html/help6.html";
	
	final private String	helpUrl_0_kor = "file:///android_asset/html/kor/help1.html";
	final private String	helpUrl_1_kor = "file:///android_asset/html/kor/help2.html";
	final private String	helpUrl_2_kor = "file:///android_asset/html/kor/help3.html";
	final private String	helpUrl_3_kor = "file:///android_asset/html/kor/help4.html";
	final private String	helpUrl_4_kor = "file:///android_asset/html/kor/help5.html";
	final private String	helpUrl_5_kor = "file:///android_asset/html/kor/help6.html";
	
	final private String	aboutUrl = "file:///android_asset/html/about.html";

	public	static NexusXmlChecker updateChecker;
	private Context mContext;
	
	// for gift
	private boolean isShownGpointGift;

	@Override
	public void initialize()
	{	
		// Reset here so the gift dialog in the news case can be shown again after the next
		// initialize.
		isShownGpointGift = false;
		
		// Starts hidden; it becomes visible only once setUIState runs for the new status.
		fullTouch = new UIFullTouch();
		fullTouch.initialize();   
		fullTouch.setIsHidden(true);
		this.addSubView(fullTouch);
		
		// bInit belongs to this view, so the widget lookups and the device checks run only on its
		// first initialize. fullTouch is still recreated on every call.
		if(bInit!=true)
		{
			// These lookups run on the calling thread before the post, so the fields are already
			// set when the runnable reads them.
			textInput 		= (UIEditText) NexusGLActivity.myActivity.findViewById(R.id.text_edit);
			numberInput 	= (UIEditNumber) NexusGLActivity.myActivity.findViewById(R.id.number_edit);
			helpWebView 	= (UIWebView) NexusGLActivity.myActivity.findViewById(R.id.uiHelpWebView);
			aboutWebView 	= (UIWebView) NexusGLActivity.myActivity.findViewById(R.id.uiAboutWebView);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(bInit!=true)		
					{
						// Making the first status UI_STATUS_LOGO is what lets onDraw paint before
						// any status change arrives.
						uiStatus= UI_STATUS_LOGO;
						titleImg	= (ImageView)NexusGLActivity.myActivity.findViewById(R.id.titleImg);
						logoImg	= (ImageView)NexusGLActivity.myActivity.findViewById(R.id.logoImg);
						bInit = true;
					}
					
					textInput.setVisibility(View.INVISIBLE);
					textInput.setTextColor(Color.WHITE);
					// pl is read from textInput and set back unchanged; numberInput is then given
					// textInput's params object, so both inputs share one placement and changing
					// pl moves both.
					pl = (FrameLayout.LayoutParams)textInput.getLayoutParams();
					textInput.setLayoutParams(pl);
										
					numberInput.setVisibility(View.INVISIBLE);
					numberInput.setTextColor(Color.WHITE);
					pl = (FrameLayout.LayoutParams)textInput.getLayoutParams();
					numberInput.setLayoutParams(pl);
					
					FrameLayout.LayoutParams wvPlHelp = (FrameLayout.LayoutParams)helpWebView.getLayoutParams();
					// Positions are scaled from a 480x320 layout, with the multiply done before
					// the integer divide; on 800x480 the help view gets left 140, top 105, width
					// 526 and height 324.
					wvPlHelp.leftMargin		= NexusGLActivity.displayWidth*84/480;
					wvPlHelp.topMargin		= NexusGLActivity.displayHeight*70/320;
					wvPlHelp.width			= NexusGLActivity.displayWidth*316/480;
					wvPlHelp.height			= NexusGLActivity.displayHeight*216/320;
					helpWebView.setVisibility(View.INVISIBLE);
					helpWebView.setBackgroundColor(Color.TRANSPARENT);
					helpWebView.setLayoutParams(wvPlHelp);
					// The first help page and the about page load while still invisible, so they
					// already have content when a later status shows them.
					helpWebView.loadUrl(helpUrl_0);
					helpWebView.setVerticalScrollBarEnabled(false);
					helpWebView.setHorizontalScrollBarEnabled(false);
					
					FrameLayout.LayoutParams wvPlAbout = (FrameLayout.LayoutParams)aboutWebView.getLayoutParams();
					wvPlAbout.leftMargin	= NexusGLActivity.displayWidth*84/480;
					wvPlAbout.topMargin		= NexusGLActivity.displayHeight*57/320;
					wvPlAbout.width			= NexusGLActivity.displayWidth*316/480;
					wvPlAbout.height		= NexusGLActivity.displayHeight*216/320;
					aboutWebView.setVisibility(View.INVISIBLE);
					aboutWebView.setBackgroundColor(Color.TRANSPARENT);
					aboutWebView.setLayoutParams(wvPlAbout);
					aboutWebView.loadUrl(aboutUrl);
					aboutWebView.setVerticalScrollBarEnabled(false);
					aboutWebView.setHorizontalScrollBarEnabled(false);
				}
			});
			
			// check device model
			
			if(Build.MODEL.equals("Nexus One") || Build.MODEL.equals("PC36100") || Build.MODEL.equals("ADR6300") || Build.MODEL.equals("HTC Desire"))
				Natives.NativeIsNexusOne(true);
			else
				Natives.NativeIsNexusOne(false);
			
			if(Build.MODEL.equals("A853") || Build.MODEL.equals("ADR6300") || Build.MODEL.equals("Droid") || Build.MODEL.equals("Ally") || Build.MODEL.equals("XT720"))
				Natives.NativeIsOtherSlow(true);
			else
				Natives.NativeIsOtherSlow(false);
					
		}

	}

	/**
	 * Each run blocks the handler's thread for 10 ms and then posts itself again, so the loop
	 * keeps going for as long as NexusGLActivity.myActivity is non-null, and other posted
	 * runnables run between its turns.
	 */
	public void startBlock()
	{
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try { Thread.sleep(10);} catch(InterruptedException e) {e.printStackTrace();}
				if(NexusGLActivity.myActivity!=null) startBlock();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Drawing happens only in the logo status, and then only for subview 0, and only while
		// that subview is not hidden; in every other status this view draws nothing.
		if(this.uiStatus!=UI_STATUS_LOGO) return;
		if(this.subViews==null) return;
		UIArea	_area;
		_area = this.subViews.getElement(0);
		if(_area==null)	return;
		if(_area.mIsHidden==true) return;
		_area.onDraw(canvas);
	}

	@Override
	public void hideAllUI() {
		UIArea	_area;
		int _subViewSize = 0;
		// Every visible subview is hidden and its mStatus reset to 0; the inputs are then hidden
		// and their text is cleared by a posted runnable.
		_subViewSize = subViews.getElemetsSize();
		for(int _i=0;_i<_subViewSize;_i++)
		{
			_area = subViews.getElement(_i);
			if(_area.mIsHidden==false){
				_area.setIsHidden(true);
				_area.mStatus = 0;
			}
		}
		setTextInputInvisible();
	}


	@Override
	public void changeUIStatus(int _status) {
		// The code is stored before hideAllUI runs. Showing the widgets for the new status is left
		// to a later setUIState call.
		this.uiStatus = _status;
		isStatusChanging = true;
		hideAllUI();
	}

	@Override
	public void blinkSButton(int blink) {
		// nothing to do
	}

	@Override
	public void setUIState() {
		// These hide posts are queued ahead of any show posted by the cases below, so in the help
		// and about cases the hide runs first and the chosen web view ends up visible.
		setHelpWebViewInvisible();
		setAboutWebViewInvisible();
		
		
		switch(uiStatus)
		{
		case UI_STATUS_TITLE:
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Runs only after the runnable in initialize has set logoImg; if it runs
					// earlier, logoImg is still null.
					logoImg.setVisibility(View.INVISIBLE);
				}
			});
			
			fullTouch.setIsHidden(false);
			break;
		}
		case UI_STATUS_MAINMENU:
			{
				fullTouch.setIsHidden(false);
			break;
			}

		case UI_STATUS_ABOUT:
		{
			this.setAboutWebViewVisible();
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP:
		{		
			// Status codes map to page numbers in order: UI_STATUS_HELP to UI_STATUS_HELP_6 give 0
			// to 5, and the _KOR codes give 6 to 11.
			this.setHelpWebViewVisible(0);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_2:
		{		
			this.setHelpWebViewVisible(1);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_3:
		{		
			this.setHelpWebViewVisible(2);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_4:
		{		
			this.setHelpWebViewVisible(3);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_5:
		{		
			this.setHelpWebViewVisible(4);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_6:
		{		
			this.setHelpWebViewVisible(5);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_KOR:
		{		
			this.setHelpWebViewVisible(6);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_2_KOR:
		{		
			this.setHelpWebViewVisible(7);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_3_KOR:
		{		
			this.setHelpWebViewVisible(8);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_4_KOR:
		{		
			this.setHelpWebViewVisible(9);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_5_KOR:
		{		
			this.setHelpWebViewVisible(10);
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_HELP_6_KOR:
		{		
			this.setHelpWebViewVisible(11);
			fullTouch.setIsHidden(false);
			break;
		}


		
		case UI_STATUS_FULLTOUCH:
		{
			fullTouch.setIsHidden(false);
			break;
		}

		// The MY and TEAM text cases do the same thing: they show the text input with the
		// keyboard, apply pl again and enable the input.
		case UI_STATUS_EDIT_MY_INPUT_VISIBLE:
		{
			setTextInputVisible();
			mHandler.post(new Runnable() {
				@Override
				public void run() {					
					textInput.setLayoutParams(pl);
					textInput.setEnabled(true);
				}
			});
			
			fullTouch.setIsHidden(false);
			break;
		}
		case UI_STATUS_EDIT_TEAM_INPUT_VISIBLE:
		{
			setTextInputVisible();
			mHandler.post(new Runnable() {
				@Override
				public void run() {					
					textInput.setLayoutParams(pl);
					textInput.setEnabled(true);
				}
			});
			
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_EDIT_NUMBER_VISIBLE:
		{			
			// The number input is shown inline instead of through a helper, with the same focus
			// and soft keyboard steps as setTextInputVisible.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					numberInput.setVisibility(View.VISIBLE);
					numberInput.requestFocus();
					InputMethodManager mgr = (InputMethodManager) NexusGLActivity.myActivity.getSystemService (Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput (numberInput, 0);
					numberInput.setLayoutParams(pl);
					numberInput.setEnabled(true);
				}
			});
			fullTouch.setIsHidden(false);
			break;
		}
		case UI_STATUS_EDIT_INPUT_INVISIBLE:
		{
			setTextInputInvisible();	
			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_EXIT:
		{
			// fullTouch is left hidden here, as hideAllUI in changeUIStatus set it.
			NexusGLActivity.myActivity.finishApp();
			break;
		}
		
		case UI_STATUS_NEW_LOGO:
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					titleImg.setVisibility(View.INVISIBLE);
					logoImg.setVisibility(View.VISIBLE);
				}
			});

			fullTouch.setIsHidden(false);
			break;
		}

		case UI_STATUS_NEWS_SHOW:
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// After the news view is shown, the offers button is shown again if the layout
					// has one; the help and about cases hide it.
					NewsViewTask.showNewsView();
					ImageButton offerButton = (ImageButton) NexusGLActivity.myActivity.findViewById(R.id.OffersButton);
					if(offerButton != null)
						offerButton.setVisibility(View.VISIBLE);
					
					// The gift dialog is shown at most once per instance. The flag is
					// cleared again only by initialize.
					if(!isShownGpointGift && !BaseBall2011Launcher.checkGPointGift())
					{
						isShownGpointGift = true;
						NexusGLActivity.myActivity.showDialog(BaseBall2011Launcher.DIALOG_GPOINT_GIFT);
					}

				}
			});

			
			fullTouch.setIsHidden(false);
			break;
		}

		case UI_STATUS_NEWS_HIDE:
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					NewsViewTask.hideNewsView();
					ImageButton offerButton = (ImageButton) NexusGLActivity.myActivity.findViewById(R.id.OffersButton);
					if(offerButton != null)
						offerButton.setVisibility(View.INVISIBLE);
				}
			});

			fullTouch.setIsHidden(false);
			break;
		}
		
		case UI_STATUS_SCOREBOARD:
		{
			fullTouch.setIsHidden(false);			
			break;
		}
		
		default:
		{
			fullTouch.setIsHidden(false);			
			break;
		}}
	}

	@Override
	public void OnEvent(int event) {
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.sendTouchEvent(event);
		// The calling thread sleeps 35 ms after each forwarded event, which slows how fast touches
		// are handled. Returning true means this view always consumes the touch.
		try { Thread.sleep(35);} catch(InterruptedException e) {e.printStackTrace();}
		return true;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result = false;
		
		// Without a renderer the key is not consumed, and nBeforeKey is left as it was.
		if (NexusGLRenderer.m_renderer == null) {
			return false;
		}
			
		// ignore a repeated key down until the key is released
		if (nBeforeKey == keyCode) {
			result = false;
		} else {
			nBeforeKey = keyCode;
			// Only a repeat of the same code is dropped: holding key A, then pressing B, then
			// getting another A down forwards A again, because nBeforeKey now holds B.
			NexusGLRenderer.m_renderer.setTouchEvent(2, this.getHalKeyCode(keyCode), 0);
			result = super.onKeyDown(keyCode, msg);
		}
		
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean result = false;
		
		if (NexusGLRenderer.m_renderer == null) {
			return false;
		}
			
		// Cleared on any key up, whichever key it was, so the next key down is always forwarded.
		nBeforeKey=0;
		NexusGLRenderer.m_renderer.setTouchEvent(3, this.getHalKeyCode(keyCode), 0);	
		result = super.onKeyUp(keyCode, msg);

		return result;		
	}

	@Override
	public void OnUIStatusChange(int uiStatus) {
		this.changeUIStatus(uiStatus);
	}

	@Override
	public void showMylSButton(int show) {
	}

	@Override
	public void OnSoundPlay(int soundID, int nVolume, boolean isLoop)
	{
		// The SFX ranges are tested first, so an SFX id with volume 0 and looping still plays at
		// volume 0 and does not stop the BGM. Volume is divided by 10 as an integer: 75 becomes 7
		// and anything under 10 becomes 0. For example, id 40 with volume 50, not looping, calls
		// playSound(R.raw.s000, 40 - getSoundGap(40), false).
		if((soundID>=5&&soundID<=32) || soundID==39 || (soundID>=59&&soundID<=80) || soundID==200) {
			NexusSound.setVolume(nVolume/10);
			NexusSound.playSFXSound(soundID);
		}
		else if(nVolume == 0 && isLoop == true)
			NexusSound.stopBGMSound();
		else {
			NexusSound.setVolume(nVolume/10);
			NexusSound.playSound(R.raw.s000, soundID - NexusSound.getSoundGap(soundID), isLoop);
		}
	}

	@Override
	public void OnStopSound()
	{
		NexusSound.stopAllSound();
	}

	@Override
	public void OnResumeSound()
	{
		NexusSound.resumeSound();
	}

	@Override
	public void OnVibrate(int nMiliSec)
	{
		NexusSound.Vibrator(nMiliSec);
	}
	
	/**
	 * Posted so that showing, focusing and opening the soft keyboard run together later on the
	 * handler's thread.
	 */
	private void setTextInputVisible()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				textInput.setVisibility(View.VISIBLE);
				textInput.requestFocus();
				InputMethodManager mgr = (InputMethodManager) NexusGLActivity.myActivity.getSystemService (Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput (textInput, 0);
			}
		});
	}
	
	/**
	 * The null checks let this run before initialize has looked up the inputs; hiding also clears
	 * any typed text.
	 */
	private void setTextInputInvisible()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(textInput != null)
				{
					textInput.setVisibility(View.INVISIBLE);
					textInput.clearText();
				}
				
				if(numberInput != null)
				{
					numberInput.setVisibility(View.INVISIBLE);
					numberInput.clearText();
				}
			}
		});
	}

	/**
	 * The news frame is hidden only once NewsViewTask.isNewsViewReady is set, while the offers
	 * button is hidden whenever the layout has it; leaving help does not show either of them
	 * again.
	 */
	private void setHelpWebViewVisible(final int helpNo)
	{		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// top background hiding
				if( NewsViewTask.isNewsViewReady )
				{
					FrameLayout f = (FrameLayout)NexusGLActivity.myActivity.findViewById(R.id.FrameNews);
					if(f != null)
						f.setVisibility(View.INVISIBLE);
				}
				ImageButton offerButton = (ImageButton) NexusGLActivity.myActivity.findViewById(R.id.OffersButton);
				if(offerButton != null)
					offerButton.setVisibility(View.INVISIBLE);
								
				// web view show
				if(helpWebView != null)
				{
					FrameLayout.LayoutParams wvPlHelp = (FrameLayout.LayoutParams)helpWebView.getLayoutParams();
					// Same scaled placement as in initialize, worked out again on each show, so it
					// follows the current displayWidth and displayHeight.
					wvPlHelp.leftMargin		= NexusGLActivity.displayWidth*84/480;
					wvPlHelp.topMargin		= NexusGLActivity.displayHeight*70/320;
					wvPlHelp.width			= NexusGLActivity.displayWidth*316/480;
					wvPlHelp.height			= NexusGLActivity.displayHeight*216/320;
					helpWebView.setLayoutParams(wvPlHelp);
					helpWebView.setVisibility(View.VISIBLE);
					
					switch(helpNo)
					{
						case 0:
							helpWebView.loadUrl(helpUrl_0);
							break;
						case 1:
							helpWebView.loadUrl(helpUrl_1);
							break;						
						case 2:
							helpWebView.loadUrl(helpUrl_2);
							break;						
						case 3:
							helpWebView.loadUrl(helpUrl_3);
							break;
						case 4:
							helpWebView.loadUrl(helpUrl_4);
							break;
						case 5:
							helpWebView.loadUrl(helpUrl_5);
							break;
						case 6:
							helpWebView.loadUrl(helpUrl_0_kor);
							break;
						case 7:
							helpWebView.loadUrl(helpUrl_1_kor);
							break;						
						case 8:
							helpWebView.loadUrl(helpUrl_2_kor);
							break;						
						case 9:
							helpWebView.loadUrl(helpUrl_3_kor);
							break;
						case 10:
							helpWebView.loadUrl(helpUrl_4_kor);
							break;
						case 11:
							helpWebView.loadUrl(helpUrl_5_kor);
							break;
						// A page number outside 0 to 11 loads the first Korean page.
						default:
							helpWebView.loadUrl(helpUrl_0_kor);
							break;
					}
				}
			}
		});	
	}
	
	private void setHelpWebViewInvisible()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(helpWebView != null)
					helpWebView.setVisibility(View.INVISIBLE);
			}
		});	
	}
	
	private void setAboutWebViewVisible()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// top background hiding
				if( NewsViewTask.isNewsViewReady )
				{
					FrameLayout f = (FrameLayout)NexusGLActivity.myActivity.findViewById(R.id.FrameNews);
					if(f != null)
						f.setVisibility(View.INVISIBLE);
				}
				   ImageButton offerButton = (ImageButton) NexusGLActivity.myActivity.findViewById(R.id.OffersButton);
				   if(offerButton != null)
					  offerButton.setVisibility(View.INVISIBLE);
				   
				   // web view show
				if( aboutWebView != null)
				{
					FrameLayout.LayoutParams wvPlAbout = (FrameLayout.LayoutParams)aboutWebView.getLayoutParams();
					wvPlAbout.leftMargin	= NexusGLActivity.displayWidth*84/480;
					// The about view sits higher than the help view: on a 480-pixel-high display
					// its top margin is 85 instead of 105.
					wvPlAbout.topMargin		= NexusGLActivity.displayHeight*57/320;
					wvPlAbout.width			= NexusGLActivity.displayWidth*316/480;
					wvPlAbout.height		= NexusGLActivity.displayHeight*216/320;
					aboutWebView.setLayoutParams(wvPlAbout);
					aboutWebView.setVisibility(View.VISIBLE);
				}
			}
		});	
	}
	
	private void setAboutWebViewInvisible()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only visibility changes here; the loaded about page stays in the view for the
				// next show.
				if( aboutWebView != null )
					aboutWebView.setVisibility(View.INVISIBLE);
			}
		});	
	}
}
