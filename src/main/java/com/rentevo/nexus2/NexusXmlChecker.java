package com.rentevo.nexus2;

import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The update check: reads the publisher's news, as XML (&lt;news&gt;&lt;text/&gt;&lt;link/&gt;&lt;/news&gt;),
 * and its time from the two addresses it is given, off the UI thread. A good answer makes the news
 * frame ready through NewsViewTask; no network or a bad answer leaves the game as it is.
 */
public class NexusXmlChecker extends AsyncTask<String, Void, String[]>
{
	private static final int TIME_OUT = 10000;

	@Override
	protected String[] doInBackground(String... urls)
	{
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(read(urls[0])));
			String text = null, link = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if (event == XmlPullParser.START_TAG && parser.getName().equals("text"))
					text = parser.nextText().trim();
				else if (event == XmlPullParser.START_TAG && parser.getName().equals("link"))
					link = parser.nextText().trim();
			}
			String time = read(urls[1]).trim();
			if (text == null || text.length() == 0 || link == null || link.length() == 0)
				return null;
			return new String[] { text, link, time };
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String[] news)
	{
		if (news != null && NexusGLActivity.myActivity != null)
			NewsViewTask.setNews(news[0], news[1], news[2]);
	}

	private static String read(String address) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(TIME_OUT);
		connection.setReadTimeout(TIME_OUT);
		try
		{
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(address + " answered " + connection.getResponseCode());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1)
				bytes.write(buf, 0, len);
			return bytes.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}
}
