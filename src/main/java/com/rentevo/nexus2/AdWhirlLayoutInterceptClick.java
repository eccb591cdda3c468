/*
 * Counts every touch-down that passes through the ad layout, in one count shared by all instances,
 * and reports each as a tracking event; the superclass still decides interception, so counting
 * never takes the touch.
 */
package com.rentevo.nexus2;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import com.adwhirl.AdWhirlLayout;

public class AdWhirlLayoutInterceptClick extends AdWhirlLayout {
	private static int adClicks = 0;

	public AdWhirlLayoutInterceptClick(Activity context, String keyAdWhirl) {
		super(context, keyAdWhirl);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				adClicks++;
				Natives.TrackEventDispatch("ADWHIRL_CLICK");
				Log.d("AdWhirl SDK", "ADCLICKS: " + adClicks);       
				break;
	        default:
	            break;
		}

		return super.onInterceptTouchEvent(ev);
	}	

}
