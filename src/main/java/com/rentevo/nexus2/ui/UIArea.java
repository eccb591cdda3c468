package com.rentevo.nexus2.ui;

import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

/**
 * An area of the UI controller: a rectangle that can be hidden and that gets the touches made
 * inside it as actions (101 down, 102 move, 100 up).
 */
public abstract class UIArea
{
	public boolean mIsHidden = false;
	public int mStatus = 0;
	protected int mX, mY, mWidth, mHeight;

	public void setPosition(int x, int y, int width, int height)
	{
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	public void setIsHidden(boolean hidden)
	{
		mIsHidden = hidden;
	}

	public boolean holds(int x, int y)
	{
		return x >= mX && x < mX + mWidth && y >= mY && y < mY + mHeight;
	}

	public abstract void initialize();

	public abstract void onAction(int uiAreaAction, int x, int y);

	public abstract void onDraw(Canvas canvas);

	public abstract void onDraw(GL10 gl);

	public abstract void setGLTexturPlane(GL10 gl);

	public abstract void releaseAll();
}
