/*
 * Performs one blocking HTTP GET or POST with HttpURLConnection and returns the body as a string,
 * turning failures into text instead of exceptions. send resets the retry count and calls
 * connectWithRetry, which opens the connection, writes any body and checks for status 200.
 * readResponse then reads the body. A non-200 code is stored in result as "response code is N". On
 * failure the caller gets that text, an empty string, or null when allowEmpty is set. Connect and
 * read failures draw on one shared retry count, and all per-call state lives in fields.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ReadableByteChannel;
import java.util.Locale;

/**
 * request 底层实现类
 *
 */
public class HttpRequest {
	private static final String TAG = HttpRequest.class.getSimpleName();
	private static final String METHOD_POST = "POST";
	private static final String METHOD_GET = "GET";
	private static final String RESPONSE_CODE_PREFIX = "response code is ";
	/**
	 * Both timeouts are in milliseconds, 5 seconds each.
	 */
	private static final int CONNECT_TIMEOUT = 5 * 1000;
	private static final int READ_TIMEOUT = 5 * 1000;
	/**
	 * Size of the read buffer in bytes (5120).
	 */
	private static final int BUFFER_SIZE = 1024 * 5;
	/**
	 * Retry count used by the create overloads that do not take one.
	 */
	private static final int MAX_RETRIES = 5;
	/**
	 * Pause in milliseconds before each reconnect after an IOException.
	 */
	private static final int DEFAULT_TIMEOUT = 5 * 1000;
	private String url;
	private String method;
	private HttpURLConnection connection;
	private String body;
	/**
	 * Holds the last error text, set from a non-200 status. It is returned instead of a body when
	 * connecting or reading fails.
	 */
	private String result;
	private OutputStream output;
	private int maxRetries;
	/**
	 * retryCount is compared with maxRetries and is shared by connect retries and read retries.
	 */
	private int retryCount;
	private boolean json;
	/**
	 * When true, failure paths return null instead of an empty string.
	 */
	private boolean allowEmpty;
	
	public static HttpRequest create(String url) {
		return create(url, METHOD_GET);
	}
	public static HttpRequest create(String url, String method) {
		return create(url, method, MAX_RETRIES);
	}
	public static HttpRequest create(String url, String method, int maxRetries) {
		return create(url, method, maxRetries, false, false);
	}
	/**
	 * Every other overload ends here. json only takes effect for POST, where it sets a JSON
	 * Content-Type.
	 */
	public static HttpRequest create(String url, String method, int maxRetries, boolean json, boolean allowEmpty) {
		return new HttpRequest(url, method, maxRetries, json, allowEmpty);
	}
	public static HttpRequest create(String url, String method, boolean json) {
		return create(url, method, MAX_RETRIES, json, false);
	}
	public static HttpRequest create(String url, boolean allowEmpty) {
		return create(url, METHOD_GET, MAX_RETRIES, false, allowEmpty);
	}
	private HttpRequest(String url, String method, int maxRetries, boolean json, boolean allowEmpty) {
		this.url = url;
		this.method = method;
		this.maxRetries = maxRetries;
		this.json = json;
		this.allowEmpty = allowEmpty;
	}
	private String stackTraceToString(Throwable throwable) {
	    PrintWriter pw = null;
	    try {
	        StringWriter writer = new StringWriter();
	        pw = new PrintWriter(writer);
	        throwable.printStackTrace(pw);
	        return writer.toString();
	    } finally {
	        if (pw != null) {
	            pw.close();
	        }
	    }
	}
	/**
	 * Errors on close are ignored so that cleanup never replaces the real outcome.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore cause it's quiet
			}
		}
	}
	/**
	 * With no connection, returns the stored error text or an empty string. Otherwise it reads the
	 * whole body into memory, copies it to the caller's stream if one was given, and converts it
	 * to text with the platform charset.
	 */
	private String readResponse() {
		String content = null;
		if (connection == null) {
			if (result != null) {
				content = result;
			} else if (!this.allowEmpty) {
				content = "";
			}
		} else {
			ReadableByteChannel input = null;
			ByteArrayOutputStream content2 = null;
			try {
				input = Channels.newChannel(connection.getInputStream());
				// read response to byte[]
				content2 = new ByteArrayOutputStream();
				ByteBuffer inputBuffer = ByteBuffer.allocate(BUFFER_SIZE);
				int len = 0;
				for (; ; ) {
					len = input.read(inputBuffer);
					if (len == -1) {
						break;
					}
					// clear resets the buffer on each pass, so after flip the data starts at array
					// offset 0, and writing array() from 0 to len copies exactly the bytes read.
					inputBuffer.flip();
					content2.write(inputBuffer.array(), 0, len);
					inputBuffer.clear();
				}
				if (output != null) {
					// The caller's stream gets the whole body at once and is closed in finally, so
					// it cannot be used again after send.
					content2.writeTo(output);
				}
				content = content2.toString();
			} catch (ClosedByInterruptException e) {
				// Thread interrupted
				if (!allowEmpty) {
					content = "";
				}
			} catch (IOException e) {
				// The count is incremented after the comparison. With maxRetries 1, the first
				// failure reconnects (0 < 1) and the second gives up (1 < 1 is false). After a
				// successful reconnect the body is read again from the start.
				if (retryCount++ < maxRetries && connectWithRetry()) {
					return readResponse();
				}
				if (result != null) {
					return result;
				} else if (!allowEmpty){
					return "";
				}
		    } finally {
		    	// a failed reconnect leaves no connection
		    	if (connection != null) {
		    		connection.disconnect();
		    	}
		        // Input, output and the buffer are closed on every path, including after a nested
		        // retry has returned.
		        closeQuietly(input);
		        closeQuietly(output);
		        closeQuietly(content2);
		    }
		}
		return content;
	}
	/**
	 * Returns true on status 200. A non-200 code sets result and returns false. An IOException
	 * returns false when maxRetries is 0. Otherwise it sleeps, counts the attempt and calls
	 * itself, then returns true. Once the count passes the limit, connection is null, and
	 * readResponse falls back to result or an empty string.
	 */
	private boolean connectWithRetry() {
		boolean requested = false;
		if (openConnection() != null) {
			PrintWriter out = null;
		    try {
		        // Only a non-empty body is written, so a request without a body never opens the
		        // output stream.
		        if (!TextUtils.isEmpty(body)) {
		            out = new PrintWriter(connection.getOutputStream());
		            out.print(body);
		            out.flush();
		        }
		        int responseCode = connection.getResponseCode();
		        if (responseCode == HttpURLConnection.HTTP_OK) {
		        	requested = true;
		        } else {
		        	result = RESPONSE_CODE_PREFIX + responseCode;
		        }
		    } catch (IOException e) {
	    		if (maxRetries > 0) {
	    			try {
	    				Thread.sleep(DEFAULT_TIMEOUT);
    				} catch (InterruptedException e0) {
    					// An interrupt pushes the count past the limit, so the check below stops
    					// retrying.
    					retryCount = maxRetries + 1;
    				}
    				retryCount++;
        			if (retryCount > maxRetries) {
        	    		Log.w(TAG, "connectAndResponse:" + stackTraceToString(e));
        				// readResponse handles the missing connection
        				connection = null;
        			} else {
    					// The nested attempt's return value is not used. This level reports true
    					// either way, and readResponse works out the outcome from connection and
    					// result.
    					connectWithRetry();
        			}
        			requested = true;
	    		}
		    } finally {
		    	closeQuietly(out);
		    }
		}
		return requested;
	}
	/**
	 * True for the strings send returns on non-200 statuses, such as "response code is 404".
	 */
	public static boolean isErrorResponse(String result) {
		return result.startsWith(RESPONSE_CODE_PREFIX);
	}
	private HttpURLConnection openConnection() {
	    try {
				URL tempUrl = new URL(url);
					connection = (HttpURLConnection) tempUrl.openConnection();
					// The method is uppercased with the default locale. Anything other than POST
					// becomes GET.
					String method2 = method.toUpperCase(Locale.getDefault());
	
					if (method2.equals(METHOD_POST)) {
						connection.setRequestMethod(METHOD_POST);
						connection.setDoOutput(true);
						connection.setUseCaches(false);
	    		if (json) {
					connection.setRequestProperty("Content-Type","application/json");
				} 
		    } else {
		        connection.setRequestMethod(METHOD_GET);
		    }
		    connection.setConnectTimeout(CONNECT_TIMEOUT);
		    connection.setReadTimeout(READ_TIMEOUT);
		} catch (IOException e) {
			// An IOException, such as a malformed URL, is logged, and the method returns the field
			// as it stands.
			Log.w(TAG, "setConnectInfo:" + stackTraceToString(e));
		}
	    return connection;
	}
	public String send() {
		return send(null);
	}
	public String send(String body, OutputStream output) {
		this.body = body;
		this.output = output;
		// Each send starts with a new retry budget.
		retryCount = 0;
		// For example, a 404 makes connectWithRetry return false with result set, so the caller
		// gets "response code is 404". With no stored result, the caller gets null if allowEmpty
		// is set, otherwise an empty string.
		return connectWithRetry() ? readResponse() : (result != null ? result : allowEmpty ? null : "");
	}
	public String send(String body) {
		return send(body, (OutputStream) null);
	}
}
