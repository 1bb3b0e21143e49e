/*
 * Sends JSON to the server over Apache HttpClient and returns the reply body as a string, sharing
 * one session cookie through HttpClientData. Each call builds a fresh DefaultHttpClient, adds the
 * HTTPS scheme when the url starts with "https", attaches the saved cookie, executes, stores
 * cookies back after a 200 reply and shuts the client down in finally. The post methods throw on
 * any non-200 status, using StatusCodeException for 503, while doPost and doGet log failures and
 * return null instead. The single instance comes from getInstance and holds the default 15-second
 * timeouts.
 */
package com.hn.erp.phone.network;

import android.util.Log;

import com.hn.erp.phone.utils.JsonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpConnect {
	private static final String TAG = HttpConnect.class.getName();
	private static final boolean USE_LOCAL_CERT = true;
	/**
	 * Default timeouts for post(url, map); the overloads that take timeouts build their own params
	 * instead.
	 */
	private HttpParams httpParams;
	private static HttpConnect instance = null;
	private Scheme scheme;

	/**
	 * Private so instances come only from getInstance. The scheme wraps the default SSL socket
	 * factory on port 443 and is registered per client only for https urls.
	 */
	private HttpConnect() {
		httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, HttpConfigs.TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParams, HttpConfigs.TIMEOUT_SOCKET);
		scheme = new Scheme(HttpConfigs.HTTPS_SCHEME_NAME, SSLSocketFactory.getSocketFactory(), 443);
	}

	public static HttpConnect getInstance() {
		// Creates the instance on the first call; later calls return the same object.
		if (instance == null) {
			instance = new HttpConnect();
		}
		return instance;
	}

	public String post(String url, JSONObject params, int connectTimeout, int socketTimeout)
			throws Exception {
		HttpParams tempHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(tempHttpParams, connectTimeout);
		HttpConnectionParams.setSoTimeout(tempHttpParams, socketTimeout);
		return post(url, params, tempHttpParams);
	}

	/**
	 * Posts params.toString() as a UTF-8 application/json body to the url as given, without
	 * appending '?'.
	 */
	private String post(String url, JSONObject params, HttpParams httpParams) throws Exception {
		String resultJson = null;
		Log.i(TAG, "post ec request url :"+url);
		Log.i(TAG, "post ec request json :"+ params.toString());
		StringEntity stringEntity = new StringEntity(params.toString(), "utf-8");
		stringEntity.setContentEncoding("UTF-8");
		stringEntity.setContentType("application/json");
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(stringEntity);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		if(url.startsWith(HttpConfigs.HTTPS_SCHEME_NAME)){
			httpClient.getConnectionManager().getSchemeRegistry().register(this.scheme);
		}
		Cookie cookie = HttpClientData.getCookie();
		if (cookie != null) {
			httpClient.getCookieStore().addCookie(cookie);
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// The body must be read here, before the finally block shuts the connection manager
			// down and closes the connection.
			if (statusCode == HttpStatus.SC_OK) {
				// Saving cookies only on 200 means a failed call never replaces the session
				// cookie.
				HttpClientData.setCookie(httpClient.getCookieStore());
				resultJson = EntityUtils.toString(httpResponse.getEntity());
			} else if(statusCode == 503){
				throw new StatusCodeException(503,"server error and statusCode is 503");
			} else {
				throw new Exception("server error and statusCode is " + statusCode);
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return resultJson;
	}

	public String post(String url, Map<String, Object> map) throws Exception {
		return post(url, map, httpParams);
	}

	public String post(String url, Map<String, Object> map, int connectTimeout, int socketTimeout)
			throws Exception {
		HttpParams tempHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(tempHttpParams, connectTimeout);
		HttpConnectionParams.setSoTimeout(tempHttpParams, socketTimeout);
		return post(url, map, tempHttpParams);
	}

	/**
	 * Turns the map into JSON with JsonUtil and posts it; a null map is sent as an empty one. The
	 * request url goes through createUrl, so it gains a trailing '?' when it lacks one.
	 */
	private String post(String url, Map<String, Object> map, HttpParams params) throws Exception {
		String resultJson = null;
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		String request_url = createUrl(url, null);
		Log.d(TAG, "post request url :" + request_url);
		String jsonString = JsonUtil.toJson(map);
		Log.d(TAG, "post request json :" + jsonString);
		StringEntity stringEntity = new StringEntity(jsonString, "utf-8");
		stringEntity.setContentEncoding("UTF-8");
		stringEntity.setContentType("application/json");
		HttpPost httpPost = new HttpPost(request_url);
		httpPost.setEntity(stringEntity);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		if (url.startsWith(HttpConfigs.HTTPS_SCHEME_NAME)) {
			httpClient.getConnectionManager().getSchemeRegistry().register(this.scheme);
		}
		Cookie cookie = HttpClientData.getCookie();
		if (cookie != null) {
			httpClient.getCookieStore().addCookie(cookie);
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpClientData.setCookie(httpClient.getCookieStore());
				resultJson = EntityUtils.toString(httpResponse.getEntity());
			} else if(statusCode == 503){
				throw new StatusCodeException(503,"server error and statusCode is 503");
			} else {
				throw new Exception("server error and statusCode is " + statusCode);
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		Log.i(TAG, "post request for result:" + resultJson);
		return resultJson;
	}

	/**
	 * Ensures the url ends with '?' before any query string: "/api/list" becomes "/api/list?", and
	 * a url already ending in '?' is left alone. The url must be non-empty, since its last
	 * character is read.
	 */
	private String createUrl(String url, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder(url);
		if (!"?".equals(sb.substring(sb.length() - 1))) {
			sb.append("?");
		}
		if (params != null) {
			sb.append(getParamsString(params));
		}
		return sb.toString();
	}

	/**
	 * Joins entries as key=value pairs separated by '&' in the map's iteration order, URL-encoding
	 * each value and dropping the trailing '&': {a=1, b="x y"} gives "a=1&b=x+y". Needs at least
	 * one entry.
	 */
	private String getParamsString(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			sb.append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)))).append("&");
		}
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * 提交json数据
	 */
	public String doPost(String url,JSONObject obj) {
		// Unlike post, this sets no content type and catches its own errors: it returns the body
		// only on status 200, and null on any other status or on an I/O failure.
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();
		Log.i(TAG, "post request url :" + url);

		try {
			Log.i(TAG, "post request params :" + obj.toString());
			HttpEntity entity = new StringEntity(obj.toString(),"UTF-8");
			httpPost.setEntity(entity);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		// Uses the library's default parameters, so the HttpConfigs timeouts are not applied here.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		if (url.startsWith(HttpConfigs.HTTPS_SCHEME_NAME)){
			httpClient.getConnectionManager().getSchemeRegistry().register(this.scheme);
		}
		Cookie cookie = HttpClientData.getCookie();
		if (cookie != null) {
			httpClient.getCookieStore().addCookie(cookie);
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpClientData.setCookie(httpClient.getCookieStore());
				String center = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				
				Log.i(TAG, "post request for result:" + center);
				return center;
			
			} else {
				// A non-200 body is still read so it appears in the log before null is returned.
				String center = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				Log.i(TAG, "post request for result:" + center);
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	
	public String doGet(String url, JSONObject obj) {

		// Sends the JSON as a single data query parameter; only double quotes and curly braces are
		// escaped, so {"a":1} becomes %7b%22a%22:1%7d.
		url += "?data=" + obj.toString().replace("\"", "%22").replace("{", "%7b").replace("}", "%7d");
		// No saved cookie is attached and none is stored back from this request.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
        try {
            
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String response = EntityUtils.toString(
						httpResponse.getEntity(), "utf-8");
				return response;
			} else {
				EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				// The exception is caught just below, so callers only see null for any non-200
				// status.
				throw new StatusCodeException(httpResponse.getStatusLine()
						.getStatusCode(), "server error and statusCode is "
						+ httpResponse.getStatusLine().getStatusCode());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            httpClient.getConnectionManager().shutdown();
		}

		return null;
	}
}
