/*
 * Counts m_nTimeOut down to zero in a busy loop, not by a clock, then calls
 * NativeAsyncTimerCallBack(-1); onResume wakes any thread waiting on this object.
 */
package com.rentevo.nexus2;

public class NativesAsyncThread extends java.lang.Thread{

	public int m_nTimeOut = -1;
	public void setTimeOut(int _time){	m_nTimeOut = _time;}
	
	@Override
	public void run() {

		while( m_nTimeOut > 0 ) {
			m_nTimeOut--;
		}
		
		// time out call
		Natives.NativeAsyncTimerCallBack(-1);
	}
	
	public void onPause() {
		synchronized (this) {
             
		}
	}
	
	public void onResume() {
		synchronized (this) {
			this.notify();
		}
	}	
}
