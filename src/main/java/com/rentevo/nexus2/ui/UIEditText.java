package com.rentevo.nexus2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.rentevo.nexus2.NexusGLActivity;

/**
 * A text field whose text reaches the engine through the UI controller's textInputed, as in
 * UIEditNumber. An empty field is stored as null.
 */
public class UIEditText extends EditText
{
	public UIEditText(Context context)
	{
		super(context);
	}

	public UIEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void clearText()
	{
		setText("");
	}

	@Override
	public void onEndBatchEdit()
	{
		NexusGLActivity.uiViewControll.textInputed = getText().length() > 0 ? getText().toString() : null;
	}
}
