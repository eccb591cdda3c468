package com.rentevo.nexus2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rentevo.nexus2.Natives;

import java.util.Vector;

/**
 * The view over the GL surface that takes the player's touches and keys and follows the engine's UI
 * status. Its areas (subViews) get the touches; a status change is applied on the next frame
 * (isStatusChanging, setUIState).
 */
public abstract class UIControllerView extends View implements Natives.UIListener
{
	/** The size of the surface, set by the renderer. */
	public static int width = 0;
	public static int height = 0;

	public UIElements subViews = new UIElements();
	public int uiStatus = 0;
	public volatile boolean isStatusChanging = false;
	/** What the player typed in the name or number field. */
	public String textInputed = null;

	/** Engine key codes, by platform key code. */
	private static final int[][] HAL_KEYS = {
		{ KeyEvent.KEYCODE_0, 0 }, { KeyEvent.KEYCODE_1, 1 }, { KeyEvent.KEYCODE_2, 2 }, { KeyEvent.KEYCODE_3, 3 },
		{ KeyEvent.KEYCODE_4, 4 }, { KeyEvent.KEYCODE_5, 5 }, { KeyEvent.KEYCODE_6, 6 }, { KeyEvent.KEYCODE_7, 7 },
		{ KeyEvent.KEYCODE_8, 8 }, { KeyEvent.KEYCODE_9, 9 }, { KeyEvent.KEYCODE_STAR, 10 }, { KeyEvent.KEYCODE_POUND, 11 },
		{ KeyEvent.KEYCODE_DPAD_UP, 51 }, { KeyEvent.KEYCODE_DPAD_DOWN, 52 }, { KeyEvent.KEYCODE_DPAD_LEFT, 53 },
		{ KeyEvent.KEYCODE_DPAD_RIGHT, 54 }, { KeyEvent.KEYCODE_DPAD_CENTER, 55 }, { KeyEvent.KEYCODE_ENTER, 55 },
		{ KeyEvent.KEYCODE_SOFT_LEFT, 56 }, { KeyEvent.KEYCODE_SOFT_RIGHT, 57 },
	};
	/** The engine's code for a key it does not know. */
	private static final int HAL_KEY_NONE = -1;

	public UIControllerView(Context context)
	{
		super(context);
	}

	public UIControllerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Lays the areas out for the surface's size. */
	public abstract void initialize();

	public abstract void hideAllUI();

	public abstract void changeUIStatus(int status);

	/** Shows what the current status shows; runs on the GL thread. */
	public abstract void setUIState();

	public abstract void blinkSButton(int blink);

	public abstract void showMylSButton(int show);

	public void addSubView(UIArea area)
	{
		subViews.add(area);
	}

	public void releaseAll()
	{
		for (int i = 0; i < subViews.getElemetsSize(); i++)
			subViews.getElement(i).releaseAll();
		subViews.clear();
	}

	/**
	 * A touch down, move or up becomes the area action 101, 102 or 100, handed with the point to
	 * each shown area that holds it.
	 */
	public void sendTouchEvent(MotionEvent event)
	{
		int action;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				action = 101;
				break;
			case MotionEvent.ACTION_MOVE:
				action = 102;
				break;
			case MotionEvent.ACTION_UP:
				action = 100;
				break;
			default:
				return;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		for (int i = 0; i < subViews.getElemetsSize(); i++)
		{
			UIArea area = subViews.getElement(i);
			if (!area.mIsHidden && area.holds(x, y))
				area.onAction(action, x, y);
		}
	}

	public int getHalKeyCode(int keyCode)
	{
		for (int[] key : HAL_KEYS)
		{
			if (key[0] == keyCode)
				return key[1];
		}
		return HAL_KEY_NONE;
	}

	/** The areas, in the order they were added. */
	public static class UIElements
	{
		private final Vector<UIArea> elements = new Vector<UIArea>();

		public void add(UIArea area)
		{
			elements.add(area);
		}

		/** The area at index, or null past the end. */
		public UIArea getElement(int index)
		{
			return index < elements.size() ? elements.get(index) : null;
		}

		public int getElemetsSize()
		{
			return elements.size();
		}

		public void clear()
		{
			elements.clear();
		}
	}
}
