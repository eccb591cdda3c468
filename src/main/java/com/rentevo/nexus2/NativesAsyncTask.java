package com.rentevo.nexus2;

import android.os.AsyncTask;

/**
 * One engine timer: waits its time, then calls the engine back with its id. A cancelled timer calls
 * nothing.
 */
public class NativesAsyncTask extends AsyncTask<Integer, Void, Void>
{
	public int m_nTimerIndex;
	private int m_nTimeOut;

	public void setTimeOut(int time, int timerIndex)
	{
		m_nTimeOut = time;
		m_nTimerIndex = timerIndex;
	}

	@Override
	protected Void doInBackground(Integer... params)
	{
		try { Thread.sleep(m_nTimeOut); } catch (InterruptedException e) { }
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		Natives.NativeAsyncTimerCallBack(m_nTimerIndex);
	}
}
