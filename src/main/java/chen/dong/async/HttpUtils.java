/*
 * Blocking HTTP GET helpers. getInputStream opens a connection with 10-second connect and read
 * timeouts and returns the response stream. It returns null on a malformed URL, a failed connect
 * or an error opening the response. getString reads that stream as UTF-8 lines, and getDrawable
 * decodes it as an image; both report failure as null and close the stream when done.
 */
package chen.dong.async;

import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtils {

	public static String getString(String urlWeb){
		String text=null;
		InputStream inputStream=getInputStream(urlWeb);
		if (inputStream!=null) {
			BufferedReader bReader;
			try {
				bReader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				return text;
			}
			StringBuilder stringBuilder=new StringBuilder();
			String data=null;
			try {
				while ((data=bReader.readLine())!=null) {
					// Each line gets a trailing newline, so even a one-line body ends with one;
					// callers strip them before parsing.
					stringBuilder.append(data+"\n");
				}
			} catch (IOException e) {
				// A read error discards any partial text and returns null, while the finally block
				// still closes the reader.
				return text;
			} finally {
				try {
					bReader.close();
				} catch (IOException e) {
				}
			}
			text=stringBuilder.toString();
		}
		return text;
	}
	
	public static Drawable getDrawable(String url) {
		InputStream inputStream = getInputStream(url);
		if (inputStream == null) {
			return null;
		} else {
			Drawable drawable = Drawable.createFromStream(inputStream, "src");
			try {
				inputStream.close();
			} catch (IOException e) {
			}
			return drawable;
		}
	}
	
	public static InputStream getInputStream(String urlWeb){
		URL url=null;
		InputStream inputStream=null;
		try {
			url=new URL(urlWeb);
		} catch (MalformedURLException e) {
			return inputStream;
		}
		HttpURLConnection httpCon;
		try {
			httpCon = (HttpURLConnection) url.openConnection();
			httpCon.setConnectTimeout(10000);
			httpCon.setReadTimeout(10000);
			httpCon.connect();
		} catch (IOException e) {
			return inputStream;
		}
		
		try {
			// HttpURLConnection throws here for error statuses such as 404, which therefore also
			// ends as null.
			inputStream=httpCon.getInputStream();
		} catch (IOException e) {
			return inputStream;
		}
		return inputStream;
	}
}
