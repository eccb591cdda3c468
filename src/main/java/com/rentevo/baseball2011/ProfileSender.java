/*
 * Runs one of two short request/response exchanges with the game server on a background thread,
 * chosen by the first task parameter. "1" sends a G-point gift request carrying the phone number
 * and reads back a reward flag, which onPostExecute turns into a dialog on the main thread. Any
 * other value sends the device profile, but only until a "profiled" preference is saved. Each
 * exchange opens a socket, builds a packet in GVOutputPacket, writes it with a two-byte
 * little-endian length prefix, reads one framed reply into GVInputPacket and closes the
 * connection. The socket, streams and rewardFlag are shared by these steps, so openTCPConnection
 * must come first and closeTCPConnection resets them.
 */
package com.rentevo.baseball2011;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;

import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The single parameter string picks the request and is returned unchanged, so onPostExecute knows
 * which request ran.
 */
public class ProfileSender  extends AsyncTask<String, String, String> {
	
	/**
	 * Fixed field widths in bytes for writeString(str, len). Shorter strings are zero-padded and
	 * longer ones are cut, so the profile packet keeps one layout.
	 */
	private static final int SIZE_OF_APP_VERSION 		= 10;
	private static final int SIZE_OF_SKT_MCID    		= 12;
	private static final int SIZE_OF_SERVER_ADDR 		= 16;
	private static final int SIZE_OF_PHONE_MODEL 		= 16;
	private static final int SIZE_OF_PHONE_ESN   		= 16;
	private static final int SIZE_OF_PHONE_NUMBER 		= 12;
	
	/**
	 * readPacket compares the reply's command with the SC code to decide whether a reward flag
	 * follows the ack byte.
	 */
	private static final int BB2010_CS_GET_FIRST_CONNECT_IP = 3340;
	private static final int BB2010_SC_GET_FIRST_CONNECT_IP = 3341;
	
	/**
	 * Profile values written by sendPutProfile; if they are left unset, the placeholder "NONE" and
	 * zeros are what gets sent.
	 */
	public String phoneNumber				= "NONE";
	public String phoneESN	   				= "NONE";
	public String phoneModel   				= "NONE";
	public String version 					= "NONE";
	public int GID							= 0;
	public byte saleCode					= 1;
	public int totalMem						= 0;
	public int totalFileMem					= 0;
	public String sktMCID					= "NONE";
	
	private static final int AU_CS_APP_AUTH_V6 = 0x010A;
	private static final int AU_SC_APP_AUTH_V6 = 0x010B;

	
	/**
	 * Offsets inside a reply payload after the length header is stripped: command short at 0 and
	 * 1, ack byte at 2, and for the gift reply the reward flag at 3.
	 */
	private static final int POS_COMMAND 	= 0;
	private static final int POS_ACK    	= POS_COMMAND + 2;
		
	// The game server's address; the system property game.server.ip points it elsewhere
	private String ServerIP				= System.getProperty("game.server.ip", "203.0.113.36");
	private int    ServerPort			= 32283;
	private Socket socketConnection    	= null;
	private DataOutputStream dataOutputStream 	= null;
	private DataInputStream  dataInputStream  	= null;
	private GVOutputPacket    outputPacket    	= null;
	private GVInputPacket     inputPacket     	= null;
	private static byte[]      buffer     		= null;
	/**
	 * Set to -99 when there is no network or the connection fails, to 0 once any reply is read,
	 * and to the reply byte for a gift reply; onPostExecute maps 1 and 0 to dialogs and any other
	 * value to the error dialog.
	 */
	int rewardFlag 							= -99;
	
	/**
	 * Stored in the launcher activity's private preferences; isProfileSaved reads it with false as
	 * the default, so the profile keeps being sent until one exchange succeeds.
	 */
	public void saveProfileStatus()
	{
	      SharedPreferences settings = BaseBall2011Launcher.myActivity.getPreferences(Context.MODE_PRIVATE); 
	      SharedPreferences.Editor prefEditor = settings.edit();
	      prefEditor.putBoolean("profiled", true);
	      prefEditor.commit();
	}
	
	private boolean isProfileSaved()
	{
	      SharedPreferences settings = BaseBall2011Launcher.myActivity.getPreferences(Context.MODE_PRIVATE); 
	      return settings.getBoolean("profiled", false);	      
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		if(params[0].equals("1"))
		{
			if(ProfileSender.isNetAvailable()){	
				if( this.openTCPConnection() == true ) {
					sendPutGetGpoint();
				}
				// Runs even when opening failed, so no half-made socket or stream is left for the
				// next task.
				this.closeTCPConnection();
				
				
			}else{
				// No socket is tried offline; -99 makes onPostExecute show the error dialog.
				rewardFlag = -99;
			}
			
		}
		else{
			// Skipped when the flag is already saved or there is no network; the flag is saved
			// only after a reply frame was read.
			if(!isProfileSaved() && ProfileSender.isNetAvailable()){
				if( this.openTCPConnection() == true ) {
					if( sendPutProfile() ) saveProfileStatus();
				}
				this.closeTCPConnection();
				
			}
		}			
		return params[0];		
	}
	
	protected void onProgressUpdate(Integer... progress) {
	     
	  }
	
	public void onPostExecute(String in) {
		System.out.println("+----------------------");
		System.out.println("| Profilesender onPostExecute rewardFlag = " + rewardFlag);
		System.out.println("+----------------------");
		// Only the G-point gift request ("1") has an answer to show
		if(!in.equals("1")) return;
		// The dialog work is posted through a Handler and runs after the current main-thread
		// message.
		new Handler().post(new Runnable()
		{
			public void run()
			{
				// With flag 1 the gift is credited through the native call, the completion dialog
				// is shown and the gift is recorded; 0 shows the redeem dialog and also records
				// it; any other value shows only the error dialog.
				if(rewardFlag == 1)
				{
					Natives.NativeHandleTapjoyOffer(35,3000);			
					NexusGLActivity.myActivity.showDialog(BaseBall2011Launcher.DIALOG_GPOINT_GIFT_COMPLETE);
					BaseBall2011Launcher.saveGPointsGift();
				}
				else if(rewardFlag == 0)
				{
					NexusGLActivity.myActivity.showDialog(BaseBall2011Launcher.DIALOG_GPOINT_GIFT_REDEEM);
					BaseBall2011Launcher.saveGPointsGift();
				}
				else
				{
					NexusGLActivity.myActivity.showDialog(BaseBall2011Launcher.DIALOG_GPOINT_GIFT_ERROR);
				}
			}
		});
	}


	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private static boolean isNetAvailable(){		
		boolean _reachable = false; 		
		ConnectivityManager conn_manager = (ConnectivityManager)BaseBall2011Launcher.myActivity.getSystemService(Context.CONNECTIVITY_SERVICE);		
		NetworkInfo network_info = conn_manager.getActiveNetworkInfo();		
		if (network_info != null && network_info.isConnected()) {_reachable = true;}
		return _reachable;
	}

	/**
	 * Reuses an open socket. Otherwise it resolves ServerIP, connects to ServerPort and sets a
	 * 20-second read timeout, so a silent server makes readPacket fail instead of blocking. On any
	 * failure it closes everything and sets rewardFlag to -99.
	 */
	public boolean openTCPConnection() 
	{
		boolean ret = false;
		if( socketConnection != null ) 
		{
			return true;
		}

		try {
			InetAddress serverAddr = InetAddress.getByName(ServerIP);
			
			socketConnection = new Socket(serverAddr,ServerPort);
				
			socketConnection.setSoTimeout(20000);
			ret = (socketConnection != null);
		
		} catch (SocketTimeoutException e1) {
			e1.printStackTrace();
			closeTCPConnection();
			rewardFlag = -99;
			ret = false;
		} catch (Exception e) {
			e.printStackTrace();
			closeTCPConnection();
			rewardFlag = -99;
			ret = false;
		}

		return ret;
	}
	
	/**
	 * The payload is command 2 + phone 12 + ESN 16 + model 16 + version 10 + GID 4 + saleCode 1 +
	 * totalMem 4 + totalFileMem 4 + MCID 12 = 81 bytes, framed as 83.
	 */
	public boolean sendPutProfile()
	{
		boolean result = false;

		try 
		{
			outputPacket = new GVOutputPacket();
			// The streams are created on first use and kept until closeTCPConnection.
			if( dataOutputStream == null ) 
			{
				dataOutputStream = new DataOutputStream( socketConnection.getOutputStream() );
			}
			
			{
				outputPacket.initCommand( AU_CS_APP_AUTH_V6 );
				outputPacket.writeString(phoneNumber,SIZE_OF_PHONE_NUMBER);
				outputPacket.writeString(phoneESN,SIZE_OF_PHONE_ESN);
				outputPacket.writeString(phoneModel,SIZE_OF_PHONE_MODEL);
				outputPacket.writeString(version,SIZE_OF_APP_VERSION);
				outputPacket.writeInt(GID );
				outputPacket.writeByte(saleCode);
				outputPacket.writeInt(totalMem);
				outputPacket.writeInt(totalFileMem);
				outputPacket.writeString(sktMCID,SIZE_OF_SKT_MCID );
			}
			buffer = null;
			
			// flush rethrows a write failure as RuntimeException. The catch below then returns
			// false and no reply is awaited.
			this.flush();

			if( dataInputStream == null )
			{
				dataInputStream = new DataInputStream( socketConnection.getInputStream() );
			}

			// Success only means a reply frame was read; its command and ack are not checked here.
			if( this.readPacket() == true ) 
			{
				result = true;
			}

		} catch (Exception e) 
		{
			e.printStackTrace();
			result = false;
		}

		return result;
	}
	
	/**
	 * The payload is the 2-byte command plus the phone number padded to 128 bytes, framed as 132.
	 * It returns rewardFlag after a reply and 0 otherwise; onPostExecute reads rewardFlag itself.
	 */
	public int sendPutGetGpoint()
	{
		int result = 0;

		try 
		{
			outputPacket = new GVOutputPacket();
			if( dataOutputStream == null ) 
			{
				dataOutputStream = new DataOutputStream( socketConnection.getOutputStream() );
			}
			
			{
				outputPacket.initCommand( BB2010_CS_GET_FIRST_CONNECT_IP );
				outputPacket.writeString(phoneNumber,128);
			}
			buffer = null;
			outputPacket.printPacket();
			this.flush();

			if( dataInputStream == null )
			{
				dataInputStream = new DataInputStream( socketConnection.getInputStream() );
			}

			if( this.readPacket() == true ) 
			{
				result = rewardFlag;
			}

		} catch (Exception e) 
		{
			e.printStackTrace();
			result = 0;
		}

		return result;
	}
	
	
	/**
	 * The length counts the header too. For an 81-byte payload, totalLength is 83, so data[0] is
	 * 0x53 and data[1] is 0x00. Only values up to 65535 fit the two bytes.
	 */
	public void flush() 
	{
		try
		{
			buffer = outputPacket.toByteArray();
			// Emptying the packet after copying keeps a second flush from resending it.
			outputPacket.reset();
			// two-byte little-endian length header precedes the payload
			int totalLength = buffer.length + ((Short.SIZE / Byte.SIZE) * 1);
			byte[] data = new byte[totalLength];
			data[0] = (byte) ((totalLength >>> 0) & 0xFF);
			data[1] = (byte) ((totalLength >>> 8) & 0xFF);
			System.arraycopy( buffer, 0, data, 2, buffer.length );
			
			dataOutputStream.write(data,0,totalLength);
			dataOutputStream.flush();
			buffer = null;
			data = null;
		}
		catch(Exception e)
		{
			// the request was not sent: the caller must not wait for an answer
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the 2-byte length, then length minus 2 payload bytes. For example, the header bytes 06
	 * 00 followed by 0D 0D, ack and flag give a 4-byte gift reply (command 3341) whose flag is at
	 * offset 3. A header below 2 makes the array size negative; that exception is caught and false
	 * is returned.
	 */
	private boolean readPacket() 
	{
		boolean result = false;

		try 
		{
			while(dataInputStream == null) {
				Thread.sleep(200);
			}

			int len = 0;
			byte[] temp = new byte[1024];
			int HEADER_LENGTH = ((Short.SIZE / Byte.SIZE) * 1);
			len += HEADER_LENGTH;
			dataInputStream.readFully( temp, 0, HEADER_LENGTH);
			int v1 = temp[0] & 0xff;
			int v2 = temp[1] & 0xff;
			int length = 0;
			length |= (v1 << 0);
			length |= (v2 << 8);

			byte[] data = new byte[length - HEADER_LENGTH];
			for( int i = 0; i < data.length; i++ )
			{
				data[i] = 0;
			}
			
			dataInputStream.readFully(data, 0, (length - HEADER_LENGTH) );
			inputPacket = new GVInputPacket(data);
			int command = inputPacket.readShort(POS_COMMAND);

			// Reset before the command check, so any reply other than the gift reply leaves 0.
			rewardFlag = 0;

			if (command == BB2010_SC_GET_FIRST_CONNECT_IP)
			{
				int ack_value = inputPacket.readByte(POS_ACK);
				rewardFlag = inputPacket.readByte(POS_ACK+1);
				System.out.println("+----------------------");
				System.out.println("| BB2010_SC_GET_FIRST_CONNECT_IP ");
				System.out.println("| ack_value " + ack_value);
				System.out.println("| rewardFlag" + rewardFlag);
				System.out.println("+----------------------");
				
			}
			else
			{
				inputPacket.readByte(POS_ACK);
			}
			
			
			result = true;

		} catch (Exception e) 
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Closes the output stream, the input stream and then the socket, nulling each so the next
	 * open makes a fresh socket. It also sleeps 500 ms on the calling thread. If closing throws,
	 * all three are still nulled.
	 */
	public boolean closeTCPConnection() 
	{
		boolean result = false;

		try 
		{
			if( dataOutputStream != null ) 
			{
				dataOutputStream.close();
				dataOutputStream = null;
			}
			if( dataInputStream != null ) {
				dataInputStream.close();
				dataInputStream = null;
			}
			if( socketConnection != null ) {
				socketConnection.close();
				socketConnection = null;
			}
			
			Thread.sleep(500);

			result = true;

		} catch (Exception e) {
			e.printStackTrace();
			dataOutputStream = null;
			dataInputStream = null;
			socketConnection = null;
			result = false;
		}

		return result;
	}
	
	
	/**
	 * Reader over one reply payload. The next* methods advance curPosition, while the read*
	 * methods take an absolute offset and leave it alone. All are little-endian except readBigInt:
	 * bytes 01 00 00 00 give 1 from readInt and 16777216 from readBigInt.
	 */
	class GVInputPacket 
	{
		public byte[] data;
		public int curPosition;
		
		public GVInputPacket(byte[] data) {
			this.curPosition = 0;
			this.data = data;
		}
		
		public boolean nextBoolean() {
			return (data[curPosition++] == 1);
		}
		
		public byte nextByte() {
			return data[curPosition++];
		}
		
		public short nextShort() {
			int v1 = data[curPosition++] & 0xff;
			int v2 = data[curPosition++] & 0xff;
			
			int value = 0;
			value |= (v1 << 0);
			value |= (v2 << 8);
			
			return (short)(value);
		}
		
		public int nextInt() {
			int v1 = data[curPosition++] & 0xff;
			int v2 = data[curPosition++] & 0xff;
			int v3 = data[curPosition++] & 0xff;
			int v4 = data[curPosition++] & 0xff;
			
			int value = 0;
			value |= (v1 << 0);
			value |= (v2 << 8);
			value |= (v3 << 16);
			value |= (v4 << 24);
			
			return value;
		}
		
		public long nextLong() {
			long v1 = nextInt();
			long v2 = nextInt();
			
			long value = 0;
			value |= (v1 & 0x00000000FFFFFFFFL);
			value |= ((v2 & 0x00000000FFFFFFFFL) << 32);
			
			return value;
		}
		
		/**
		 * Expects a 4-byte length before the bytes, as written by
		 * GVOutputPacket.writeString(String). It advances past them even when decoding fails and
		 * the result is null.
		 */
		public String nextString() {
			int len = nextInt();
			
			String str = null;
			try {
				str = new String(data, curPosition, len);
			} catch (Exception e) {

			}
			
			curPosition += len;
			
			return str;
		}
		
		/**
		 * trim also drops the trailing zero bytes of a padded fixed-width field, because they are
		 * below the space character.
		 */
		public String nextString(int len) {
			String str = null;
			try {
				str = new String(data, curPosition, len);
			} catch (Exception e) {

			}
			
			curPosition += len;
			
			return str.trim();
		}
		
		public byte[] nextData(int size) {
			byte[] ret = new byte[size];
			System.arraycopy( data, curPosition, ret, 0, size );
			curPosition += size;
			return ret;
		}
		
		public boolean readBoolean(int pos) {
			return (data[pos] == 1);
		}
		
		public byte readByte(int pos) {
			return data[pos];
		}
		
		public short readShort(int pos) {
			
			int v1 = data[pos] & 0xff;
			int v2 = data[pos + 1] & 0xff;
			
			int value = 0;
			value |= (v1 << 0);
			value |= (v2 << 8);
			
			return (short)(value);
		}
		
		public int readInt(int pos) {
			int v1 = data[pos++] & 0xff;
			int v2 = data[pos++] & 0xff;
			int v3 = data[pos++] & 0xff;
			int v4 = data[pos++] & 0xff;
			
			int value = 0;
			value |= (v1 << 0);
			value |= (v2 << 8);
			value |= (v3 << 16);
			value |= (v4 << 24);
			
			return value;
		}
		
		public int readBigInt(int pos) {
			int v4 = data[pos++] & 0xff;
			int v3 = data[pos++] & 0xff;
			int v2 = data[pos++] & 0xff;
			int v1 = data[pos++] & 0xff;
			
			int value = 0;
			value |= (v1 << 0);
			value |= (v2 << 8);
			value |= (v3 << 16);
			value |= (v4 << 24);
			
			return value;
		}
		
		public long readLong(int pos) {
			long v1 = readInt(pos);
			long v2 = readInt(pos + 4);
			
			long value = 0;
			value |= (v1 & 0x00000000FFFFFFFFL);
			value |= ((v2 & 0x00000000FFFFFFFFL) << 32);
			
			return value;
		}
		
		public String readString(int pos, int len) {
			String str = null;
			try {
				str = new String(data, pos, len);
			} catch (Exception e) {

			}
			
			return str.trim();
		}
		
		public void printPacket()
		{
			System.out.print("packet = ");
			for (int i = 0; i < data.length; i++)
			{
				System.out.print( "["+i+"]" + data[i] + " ");
			}			
		}
	}	
	
	/**
	 * Collects little-endian fields in a growing byte stream. initCommand clears it, so every
	 * packet starts with its 2-byte command code.
	 */
	class GVOutputPacket
	{
		private ByteArrayOutputStream baos;
		
		public GVOutputPacket()
		{
			baos = new ByteArrayOutputStream();
		}
		
		public void reset()
		{
			baos.reset();
		}
		
		public byte[] toByteArray()
		{
			return baos.toByteArray();
		}
		
		public void initCommand(int command)
		{
			baos.reset();
			baos.write((byte) ((command >>> 0) & 0xFF));
			baos.write((byte) ((command >>> 8) & 0xFF));
		}
		
		public void writeBoolean(boolean v) {
			baos.write((byte) ((v ? 1 : 0)));
		}
		
		public void writeByte(byte v) {
			baos.write(v);
		}
		
		public void writeShort(short v) {
			baos.write((byte) ((v >>> 0) & 0xFF));
			baos.write((byte) ((v >>> 8) & 0xFF));
		}
		
		public void writeInt(int v) {
			baos.write((byte) ((v >>> 0) & 0xFF));
			baos.write((byte) ((v >>> 8) & 0xFF));
			baos.write((byte) ((v >>> 16) & 0xFF));
			baos.write((byte) ((v >>> 24) & 0xFF));
		}
		
		public void writeLong(long v) {
			baos.write((byte) ((v >>> 0) & 0xFF));
			baos.write((byte) ((v >>> 8) & 0xFF));
			baos.write((byte) ((v >>> 16) & 0xFF));
			baos.write((byte) ((v >>> 24) & 0xFF));
			baos.write((byte) ((v >>> 32) & 0xFF));
			baos.write((byte) ((v >>> 40) & 0xFF));
			baos.write((byte) ((v >>> 48) & 0xFF));
			baos.write((byte) ((v >>> 56) & 0xFF));
		}
		
		public void writeString(String str) {
			byte[] temp = str.getBytes();
			writeInt(temp.length);
			for (int i = 0; i < temp.length; i++) {
				baos.write(temp[i]);
			}
		}
		
		/**
		 * Uses the platform default charset. For example, "NONE" with len 12 writes 4 bytes and 8
		 * zeros.
		 */
		public void writeString(String str, int len) {
			byte[] temp = str.getBytes();
			for (int i = 0; i < len; i++) {
				if (i < temp.length)
					baos.write(temp[i]);
				else
					baos.write(0);
			}
		}
		
		public void writeData(byte data[]) {
			baos.write(data, 0, data.length);
		}
		
		public void writeData(byte data[], int off, int len) {
			baos.write(data, off, len);
		}
				
		public void printPacket()
		{
			byte[] data = baos.toByteArray();
			System.out.print("packet = ");
			for (int i = 0; i < data.length; i++)
			{
				System.out.print( "["+i+"]" + data[i] + " ");
			}			
		}
	}
	
}
