package com.rentevo.nexus2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the help and about pages.
 */
public class UIWebView extends WebView
{
	public UIWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
