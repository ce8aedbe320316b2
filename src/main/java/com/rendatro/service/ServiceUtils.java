/*
 * Static helpers that send HTTP requests and return the response body as one string, which is
 * empty when the server does not answer 200 or the URL cannot be parsed. The two GET methods take
 * a finished URL. The POST method takes a Parameter, builds its URL with convertURL and its body
 * with getQuery, and sends the pairs as a JSON object. getQuery picks URL-encoded form text or
 * JSON by the CONTENT_TYPE constants. Connection refusals and timeouts become FTExceptions
 * carrying an ErrorCode, and the three request methods close their stream and disconnect in
 * finally.
 */
package com.rendatro.service;

import android.util.Log;

import com.rendatro.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ServiceUtils {
	
	/**
	 * Selectors passed to getQuery and convertURL: TEXT gives name=value pairs joined with "&",
	 * JSON gives a JSON object.
	 */
	public static final int CONTENT_TYPE_TEXT = 0;
	public static final int CONTENT_TYPE_JSON = 1;
	
	/**
	 * 
	 * @param strUrl url address
	 * @return string data response from server
	 * @throws Exception 
	 */
	public static String getServiceByGet(final String strUrl)
			throws Exception {

		// Stays empty when the response code is not 200 or the URL is malformed, so callers get ""
		// rather than null in those cases.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);
			
			Log.i(Constants.TAG, url.toString());

			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(Constants.REQUEST_TIMEOUT);
			urlConnection.setReadTimeout(Constants.REQUEST_TIMEOUT);

			urlConnection.connect();
			
			int responseCode = urlConnection.getResponseCode();
			// Any other code, including redirects and errors, is only logged and the method
			// returns "".
			if(responseCode == HttpURLConnection.HTTP_OK) {
				iStream = urlConnection.getInputStream();

				BufferedReader br = new BufferedReader(new InputStreamReader(
						iStream));

				StringBuffer sb = new StringBuffer();
				String line = "";
				// readLine drops line terminators, so a multi-line body comes back joined with no
				// newlines between lines.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}

				data = sb.toString().trim();

				br.close();
			} else {
				Log.e(Constants.TAG, "Response Code:" + responseCode);
			}

		} catch (MalformedURLException e) {
			//Lỗi khi chuyển string về url
		} catch (ConnectException e) {
			// ConnectException extends SocketException, so it has to be caught before the general
			// SocketException clause below; other IOExceptions are not caught and propagate to the
			// caller.
			throw new FTExceptions(ErrorCode.REFUSE_CONNECTION);
		} catch (ConnectTimeoutException e) {
			throw new FTExceptions(ErrorCode.TIMEOUT_CONNECTION);
		} catch (SocketTimeoutException e) {
			throw new FTExceptions(ErrorCode.TIMEOUT_CONNECTION);
		} catch (SocketException e) {
			throw new FTExceptions(ErrorCode.REFUSE_CONNECTION);
		}finally {
			if(iStream != null){
				try {
					iStream.close();
				} catch (IOException e) {
					Log.e(Constants.TAG, e.getMessage());
				}
				
			}
			
			if(urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return data;
	}
	
	/**
	 * 
	 * @param strUrl url address
	 * @return string data response from server
	 * @throws Exception 
	 */
	public static String getHttpsByGet(final String strUrl)
			throws Exception {

		String data = "";
		InputStream iStream = null;
		HttpsURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);
			
			Log.i(Constants.TAG, url.toString());

			// Only https URLs work here: for an http URL the returned connection is not an
			// HttpsURLConnection, and the resulting ClassCastException is not caught.
			urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(Constants.REQUEST_TIMEOUT);
			urlConnection.setReadTimeout(Constants.REQUEST_TIMEOUT);

			urlConnection.connect();
			
			int responseCode = urlConnection.getResponseCode();
			if(responseCode == HttpsURLConnection.HTTP_OK) {
				iStream = urlConnection.getInputStream();

				BufferedReader br = new BufferedReader(new InputStreamReader(
						iStream));

				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}

				data = sb.toString().trim();

				br.close();
			} else {
				Log.e(Constants.TAG, "Response Code:" + responseCode);
			}

		} catch (MalformedURLException e) {
			//Lỗi khi chuyển string về url
		} catch (ConnectException e) {
			throw new FTExceptions(ErrorCode.REFUSE_CONNECTION);
		} catch (ConnectTimeoutException e) {
			throw new FTExceptions(ErrorCode.TIMEOUT_CONNECTION);
		} catch (SocketTimeoutException e) {
			throw new FTExceptions(ErrorCode.TIMEOUT_CONNECTION);
		} catch (SocketException e) {
			throw new FTExceptions(ErrorCode.REFUSE_CONNECTION);
		}finally { 
			if(iStream != null){
				try {
					iStream.close();
				} catch (IOException e) {
					Log.e(Constants.TAG, e.getMessage());
				}
				
			}
			
			if(urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return data;
	}

	/**
	 * 
	 * @param configParameters holding the configuration parameters for the request
	 * @return string data response from server
	 * @throws FTExceptions
	 */
	public static String getServiceByPost(Parameter configParameters)
			throws FTExceptions {

		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			
			// The body is always built as JSON from the parameter list, for example pairs (q, "a
			// b") and (n, "1") give {"q":"a b","n":"1"}.
			final String urlParameters = getQuery(configParameters.getParameters(), CONTENT_TYPE_JSON);
			final String strUrl = convertURL(configParameters,false, CONTENT_TYPE_JSON);
			URL url = new URL(strUrl);
			
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			// A chunk length of 0 asks for the default chunk size, so the body is streamed instead
			// of buffered to measure its length.
			urlConnection.setChunkedStreamingMode(0);
			// Redirects are not followed; a 3xx answer fails the HTTP_OK check below and the
			// method returns "".
			urlConnection.setInstanceFollowRedirects(false);

			urlConnection.setUseCaches(false);

			urlConnection.setRequestProperty("Accept-Charset", Constants.CHARSET);
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setRequestProperty("Content-Length",
					Integer.toString(urlParameters.getBytes().length));
			
			urlConnection.setConnectTimeout(Constants.REQUEST_TIMEOUT);
			urlConnection.setReadTimeout(Constants.REQUEST_TIMEOUT);

			// Getting the output stream opens the connection, so the later connect() call has
			// nothing left to do.
			OutputStream os = urlConnection.getOutputStream();
			OutputStreamWriter writer = new OutputStreamWriter(os, Constants.CHARSET);
			writer.write(urlParameters);
			writer.flush();
			writer.close();
			os.close();

			urlConnection.connect();

			// Unlike the GET methods, a non-200 code here is neither logged nor thrown; the method
			// just returns "".
			if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				iStream = urlConnection.getInputStream();

				BufferedReader br = new BufferedReader(new InputStreamReader(
						iStream));

				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}

				data = sb.toString().trim();

				br.close();
			}

		} catch (MalformedURLException e) {
			//Lỗi khi chuyển string về url
		} catch (ConnectException e) {
			throw new FTExceptions(ErrorCode.REFUSE_CONNECTION);
		} catch (ConnectTimeoutException e) {
			throw new FTExceptions(ErrorCode.TIMEOUT_CONNECTION);
		} catch (SocketTimeoutException e) {
			throw new FTExceptions(ErrorCode.TIMEOUT_CONNECTION);
		} catch (IOException e) {
			// Other I/O failures and any remaining exception are only logged, so apart from
			// refusals and timeouts this method reports failure by returning "".
			Log.e(Constants.TAG, "Xảy ra khi không mở một kết nối và không kết nối được vởi tài nguyên:" + e.toString());
		} catch (Exception e) {
			Log.e(Constants.TAG, "Lỗi xảy ra khi lấy dữ liệu từ server:" + e.toString());
		}finally {
			if(iStream != null){
				try {
					iStream.close();
				} catch (IOException e) {
					Log.e(Constants.TAG, e.getMessage());
				}
				
			}
			
			if(urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return data;
	}

	/**
	 * An unknown content type leaves the result as "".
	 */
	private static String getQuery(List<NameValuePair> parameterList, int ContentType) {
		String result = "";
		switch (ContentType) {
		case CONTENT_TYPE_TEXT:
			result = raiseURLParams(parameterList);
			break;
		case CONTENT_TYPE_JSON:
			result = raiseJSONParams(parameterList);
		// The JSON case reaches this default branch, which only breaks, so the JSON result is
		// kept.
		default:
			break;
		}

		return result;
	}

	/**
	 * Builds form-style text; spaces become "+" and reserved characters are percent-escaped, so
	 * (q, "a b") and (n, "1") give "q=a+b&n=1".
	 */
	private static String raiseURLParams(List<NameValuePair> parameterList) {
		StringBuilder result = new StringBuilder();
		boolean first = true;

		try
		{
			for (NameValuePair pair : parameterList)
			{
				if (first)
					first = false;
				else
					result.append("&");

				// A null name or value, or an unsupported charset, throws here and sends control
				// to the unencoded rebuild in the catch block.
				result.append(URLEncoder.encode(pair.getName(), Constants.CHARSET));
				result.append("=");
				result.append(URLEncoder.encode(pair.getValue(), Constants.CHARSET));
			}

		}
		catch (Exception ex)
		{ 
			// Encoding failed: rebuild the query from scratch without encoding
			first = true;
			result.setLength(0);
			// A null list also lands in the catch block, since the for-each above throws on it;
			// this check then makes the result "".
			if (parameterList != null && parameterList.size() > 0) {
				for (NameValuePair nameValuePair : parameterList) {
					if (first)
						first = false;
					else
						result.append("&");

					result.append(nameValuePair.getName());
					result.append("=");
					result.append(nameValuePair.getValue());
				}
			}
		}

		return result.toString();
	}
	
	/**
	 * A later pair with the same name replaces the earlier value in the object.
	 */
	private static String raiseJSONParams(List<NameValuePair> parameterList) {
		JSONObject result = new JSONObject();
		
		try
		{
			for (NameValuePair pair : parameterList)
			{
				// If put throws partway, the pairs added so far are kept and the rest are dropped;
				// a null list gives "{}".
				result.put(pair.getName(), pair.getValue());
			}
		}
		catch (Exception ex){
		}
		
		return result.toString();
	}

	public static String convertURL(Parameter configParameters,boolean isMethod, int contentType) {
		StringBuffer url = new StringBuffer("");
		if (configParameters != null) {
			url.append(configParameters.getUrl());
			url.append( "/" + configParameters.getMethodName());

			if (isMethod) {
				url.append("?");
				url.append(getQuery(configParameters.getParameters(), contentType));
			}
		}
		return url.toString();
	}
	
}
