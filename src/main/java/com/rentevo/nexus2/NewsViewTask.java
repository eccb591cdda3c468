package com.rentevo.nexus2;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.rentevo.baseball2011.R;

/**
 * The news frame (FrameNews): filled from the publisher's news, then shown at the top or the bottom
 * of the screen, and hidden. Runs on the UI thread.
 */
public class NewsViewTask
{
	public static boolean isNewsViewReady = false;
	public static boolean bIsUpPosition = false;

	/**
	 * Fills the frame: the news and its time, GO opens its link, CLOSE hides the frame.
	 */
	static void setNews(String text, final String link, String time)
	{
		NexusGLActivity activity = NexusGLActivity.myActivity;
		((Button) activity.findViewById(R.id.button_news)).setText(text + "  " + time);
		activity.findViewById(R.id.button_go).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				NexusGLActivity.myActivity.openWebpage(link, false);
			}
		});
		activity.findViewById(R.id.button_cancle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				hideNewsView();
			}
		});
		isNewsViewReady = true;
	}

	public static void showNewsView()
	{
		if (!isNewsViewReady)
			return;
		FrameLayout frame = (FrameLayout) NexusGLActivity.myActivity.findViewById(R.id.FrameNews);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
		params.gravity = bIsUpPosition ? Gravity.TOP : Gravity.BOTTOM;
		frame.setLayoutParams(params);
		frame.setVisibility(View.VISIBLE);
	}

	public static void hideNewsView()
	{
		NexusGLActivity.myActivity.findViewById(R.id.FrameNews).setVisibility(View.INVISIBLE);
	}
}
