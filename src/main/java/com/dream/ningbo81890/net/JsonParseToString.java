/*
 * Sends HTTP requests and turns JSON replies into String maps and lists, all as static helpers.
 * Each request method builds its own DefaultHttpClient from the two public timeout fields. There
 * are two exceptions: getStingWebServicePostForm3 uses its own longer local timeouts, and
 * getStingWebServicePostForm2 goes through HttpURLConnection instead. Bodies are sent as
 * url-encoded forms, JSON text or multipart data, and the reply body comes back as a String. Most
 * request methods return the fixed JSON {"myerror":"Exception"} when anything throws, so the
 * result still parses. GetList, GetJSONObjectHashMap and getHashMap flatten such strings into
 * HashMap<String, String> values and catch their own errors.
 */
package com.dream.ningbo81890.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseToString {
	/**
	 * Connection-establishment timeout in milliseconds (15000). It is public, mutable and read at
	 * each call, so a change applies to every later request built from these fields. It does not
	 * apply to getStingWebServicePostForm3, whose local variable of the same name hides it, or to
	 * the HttpURLConnection in getStingWebServicePostForm2.
	 */
	public static int timeoutConnection = 1000 * 15;
	/**
	 * Socket read timeout in milliseconds (10000), the longest wait for data once connected; it
	 * reaches the same methods as timeoutConnection.
	 */
	public static int timeoutSocket = 1000 * 10;

	/**
	 * Posts every map entry as a url-encoded form field and returns the reply body whatever the
	 * HTTP status, so an error page comes back as-is. A null map sends an empty form. Any
	 * exception, including a connect timeout, yields the myerror fallback instead of propagating.
	 */
	public static String getStingWebServicePost(String url,
			HashMap<String, String> hasmapMap) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Fallback reply; GetJSONObjectHashMap turns it into the map {myerror=Exception}, so a
		// parsed failure reads as key myerror with value Exception.
		String myerr = "{\"myerror\":\"Exception\"}";
		JSONObject jsonObj = new JSONObject();
		if (hasmapMap != null) {
			Iterator its = hasmapMap.entrySet().iterator();
			while (its.hasNext()) {
				Map.Entry entry = (Map.Entry) its.next();
				params.add(new BasicNameValuePair((String) entry.getKey(),
						(String) entry.getValue()));
				try {
					jsonObj.put((String) entry.getKey(), (String) entry.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		// Starts as the fallback so the method returns it unless the body below is fully read.
		String strResult = myerr;
		try {

			httpRequest.setHeader("Accept", "application/json");
			httpRequest.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			// Encodes the fields as UTF-8 form data; for example key name with value a b becomes
			// name=a+b.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// UTF-8 is used only when the reply's Content-Type names no charset, and the body is
			// read regardless of the status code.
			strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			httpResponse.getStatusLine().getStatusCode();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			strResult = myerr;
		} catch (Exception e) {
			e.printStackTrace();
			strResult = myerr;
		}
		System.out.println("JsonParseToString,strResult=" + strResult);
		params.clear();
		return strResult;
	}

	/**
	 * Posts one key/value pair as a form and returns the reply body for any status. Unlike the map
	 * overload, it sets no Accept or Content-Type header itself. It returns an empty string, not
	 * the myerror fallback, when a call throws. Its logging goes through Utils.logDebug, so it is
	 * silent when Utils.DEBUG is false.
	 */
	public static String getStingWebServicePost(String url, String key, String value) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		// Stays empty if execute or reading the body throws, so a failed call returns an empty
		// string.
		String strResult = "";
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(key, value));
		try {
			Utils.logDebug("*********post value=" + value);

			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			int statecode = httpResponse.getStatusLine().getStatusCode();
			// The status only drives a log line; the body read above is returned for any code.
			if (statecode == 200) {
				Utils.logDebug("*********state code=200");
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			Utils.logDebug("*********ConnectTimeoutException=" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Utils.logDebug("*********ConnectTimeoutException=" + e.getMessage());
		}
		Utils.logDebug("*********ConnectTimeoutException=" + strResult);
		params.clear();
		return strResult;
	}

	/**
	 * Sends a GET and hands back the raw reply stream, but only for status 200; any other status
	 * or any exception gives null. The caller must check for null and close the stream it
	 * receives.
	 */
	public static InputStream getInputStreamWebServiceGet(String url) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpRequest = new HttpGet(url);

		InputStream is = null;

		try {
			httpRequest.setHeader("Accept", "application/json");
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			int statecode = httpResponse.getStatusLine().getStatusCode();
			if (statecode == 200) {
				is = httpResponse.getEntity().getContent();
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Sends a GET to url and returns nothing; exceptions are printed rather than thrown, so the
	 * caller gets no sign of success or failure.
	 */
	public static void getPicuteWebServiceGet(String url) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpRequest = new HttpGet(url);

		try {
			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			int statecode = httpResponse.getStatusLine().getStatusCode();
			if (statecode == 200) {
				httpResponse.getEntity().getContent();
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches url with GET and returns the body decoded as UTF-8 for any status, since both
	 * branches below read it the same way. Only an exception, such as a connect timeout, swaps in
	 * the myerror fallback.
	 */
	public static String getStingWebServiceGet(String url) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpRequest = new HttpGet(url);
		String strResult = null;
		String myerr = "{\"myerror\":\"Exception\"}";

		try {
			System.out.println("***url=" + url);
			httpRequest.setHeader("Accept", "application/json");
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			int statecode = httpResponse.getStatusLine().getStatusCode();
			if (statecode == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} else {
				strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			strResult = myerr;
		} catch (Exception e) {
			e.printStackTrace();
			strResult = myerr;
		}
		System.out.println("JsonParseToString,strResult=" + strResult);
		return strResult;
	}

	/**
	 * Posts the JSON object's text as the raw request body and returns the reply body for any
	 * status. A null jsonobj throws at toString inside the try, so it also returns the myerror
	 * fallback.
	 */
	public static String getStingWebServicePostJson(String url, JSONObject jsonobj) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpRequest = new HttpPost(url);
		String myerr = "{\"myerror\":\"Exception\"}";
		String strResult = myerr;
		try {
			httpRequest.setHeader("Accept", "application/json");
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
			System.out.println("****json to str=" + jsonobj.toString());
			// StringEntity stores the text as UTF-8 bytes; for example {"a":"b"} goes out as those
			// 9 bytes.
			httpRequest.setEntity(new StringEntity(jsonobj.toString(), HTTP.UTF_8));

			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			httpResponse.getStatusLine().getStatusCode();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			strResult = myerr;
		} catch (Exception e) {
			e.printStackTrace();
			strResult = myerr;
		}
		System.out.println("JsonParseToString,strResult=" + strResult);
		return strResult;
	}

	/**
	 * Sends a JSON string with PUT and application/json headers. Statuses other than 204 return
	 * the reply body, and any exception returns the myerror fallback. A caller can therefore get
	 * "204", a body, or the fallback.
	 */
	public static String getStingWebServicePostJsonPut(String url, String jsonobj) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPut httpRequest = new HttpPut(url);
		String myerr = "{\"myerror\":\"Exception\"}";
		String strResult = myerr;
		try {
			httpRequest.addHeader("Content-Type", "application/json");
			httpRequest.addHeader("Accept", "application/json");
			System.out.println("****json to str=" + jsonobj);
			// A null jsonobj makes StringEntity throw, which lands in the generic catch and
			// returns the fallback.
			httpRequest.setEntity(new StringEntity(jsonobj, HTTP.UTF_8));

			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());

			HttpResponse httpResponse = httpclient.execute(httpRequest);

			int statecode = httpResponse.getStatusLine().getStatusCode();
			System.out.println("*********status code=" + statecode);
			// 204 No Content: return the status code itself
			if (statecode == 204) {
				strResult = statecode + "";
			} else {
				strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				httpResponse.getStatusLine().getStatusCode();
			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			strResult = myerr;
		} catch (Exception e) {
			e.printStackTrace();
			strResult = myerr;
		}
		System.out.println("JsonParseToString,strResult=" + strResult);
		return strResult;
	}

	/**
	 * Posts the map as a form like the first getStingWebServicePost, but tells HTTP failures apart
	 * from transport failures. Status 200 returns the body, any other status returns
	 * {"myerror":"<status>"}, and an exception returns {"myerror":"Exception"}. No Accept or
	 * Content-Type header is set here.
	 */
	public static String getStingWebService(String url, HashMap<String, String> hasmapMap) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (hasmapMap != null) {
			Iterator its = hasmapMap.entrySet().iterator();
			while (its.hasNext()) {
				Map.Entry entry = (Map.Entry) its.next();
				params.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
			}
		}
		String strResult = "{\"myerror\":\"Exception\"}";
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			int statecode = httpResponse.getStatusLine().getStatusCode();
			if (statecode == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			} else {
				// For example a 500 reply becomes {"myerror":"500"}, and its body is not read.
				strResult = "{\"myerror\":\"" + statecode + "\"}";
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			strResult = "{\"myerror\":\"Exception\"}";
		} catch (Exception e) {
			e.printStackTrace();
			strResult = "{\"myerror\":\"Exception\"}";
		}
		System.out.println("JsonParseToString,strResult=" + strResult);
		params.clear();
		return strResult;
	}

	/**
	 * Posts each byte-array value as a text form field and returns the reply body for any status,
	 * or the myerror fallback on an exception.
	 */
	public static String getStingWebServicePostForm(String url, HashMap<String, byte[]> hasmapMap) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject jsonObj = new JSONObject();
		String myerr = "{\"myerror\":\"Exception\"}";
		if (hasmapMap != null) {
			Iterator its = hasmapMap.entrySet().iterator();
			while (its.hasNext()) {
				Map.Entry entry = (Map.Entry) its.next();
				// new String(byte[]) decodes with the platform default charset before the form
				// entity re-encodes as UTF-8, so the bytes must be text in that charset to arrive
				// unchanged. For example, the ASCII bytes of 123 arrive as 123.
				params.add(new BasicNameValuePair((String) entry.getKey(), new String((byte[]) entry.getValue())));
				try {
					jsonObj.put((String) entry.getKey(), new String((byte[]) entry.getValue()));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		String strResult = myerr;
		try {
			httpRequest.setHeader("Accept", "application/json");
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			httpResponse.getStatusLine().getStatusCode();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			strResult = myerr;
		} catch (Exception e) {
			e.printStackTrace();
			strResult = myerr;
		}
		System.out.println("JsonParseToString,strResult=" + strResult);
		params.clear();
		return strResult;
	}

	/**
	 * Uploads hasmapMap.get("image") as one multipart part named file, with filename image,
	 * through a plain HttpURLConnection, and returns just the first line of the reply. The
	 * HttpParams timeouts do not apply to this connection. A null map, a missing image key, a
	 * reply status of 400 or more, or any I/O error ends in the catch and returns an empty string.
	 */
	public static String getStingWebServicePostForm2(String strUrl,
			HashMap<String, byte[]> hasmapMap) {

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		String result = "";
		String partFileName = "";
		HttpPost httpRequest = new HttpPost(strUrl);
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		try {
			partFileName = "image";
			URL url = new URL(strUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			// The boundary here must match the delimiter lines written below, or the server cannot
			// split the parts.
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			// Hand-built multipart body with a single "file" part holding the "image" bytes
			DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());

			// Writes, in order: --****** and CRLF, the Content-Disposition line, an empty line,
			// the raw bytes, CRLF, then the closing --******-- line. The empty line is what
			// separates the part headers from the content.
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"file\"; " + "filename=\"" + partFileName + "\"" + end);
			dos.writeBytes(end);
			dos.write(hasmapMap.get("image"));

			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

			dos.flush();

			// Getting the input stream sends the request and waits for the reply.
			InputStream is = httpURLConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			// Only the first line is kept; an empty reply body makes readLine return null, which
			// becomes the result.
			result = br.readLine();

			dos.close();
			is.close();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uploads the image file at the fixed sdcard path below as a multipart part named image, with
	 * longer timeouts than the other methods. It returns the reply body for any status, or the
	 * myerror fallback on an exception.
	 */
	public static String getStingWebServicePostForm3(String url, HashMap<String, byte[]> hasmapMap) {

		HttpParams httpParameters = new BasicHttpParams();
		// These locals hide the static fields, giving a 60000 ms connect timeout and a 30000 ms
		// read timeout that callers cannot change.
		int timeoutConnection = 1000 * 60;
		int timeoutSocket = 1000 * 30;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpRequest = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		// new File does not check that the file exists; a missing file only fails when the body is
		// written during execute, which returns the fallback.
		File file = new File("/mnt/sdcard/letuimages/sina.png");
		FileBody bin = new FileBody(file, "image/png");
		entity.addPart("image", bin);
		String strResult = "{\"myerror\":\"Exception\"}";
		try {

			httpRequest.setHeader("Accept", "application/json");
			// Copies the entity's multipart/form-data Content-Type, which carries the boundary the
			// entity generated, so header and body agree.
			httpRequest.setHeader(entity.getContentType());
			httpRequest.setEntity(entity);
			System.out.println("http request header=" + httpRequest.getAllHeaders().toString());
			System.out.println("http request params=" + httpRequest.getURI().toString());
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			httpResponse.getStatusLine().getStatusCode();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			strResult = "{\"myerror\":\"Exception\"}";
		} catch (Exception e) {
			e.printStackTrace();
			strResult = "{\"myerror\":\"Exception\"}";
		}
		System.out.println("*********JsonParseToString,strResult=" + strResult);
		return strResult;
	}

	/**
	 * Parses a JSON array string into one map per element, in array order. Invalid or non-array
	 * input is caught and gives an empty list. An element that is not an object gives an empty
	 * map, since GetJSONObjectHashMap catches its own errors. For example [{"id":"1"},{"id":"2"}]
	 * gives [{id=1}, {id=2}].
	 */
	public static List<HashMap<String, String>> GetList(String str) {
		List<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
		try {
			System.out.println("str=" + str);
			org.json.JSONArray jsonArray = new org.json.JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is turned back into JSON text and parsed again by
				// GetJSONObjectHashMap.
				results.add(GetJSONObjectHashMap(jsonArray.get(i).toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("GetList,exception:" + e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("GetList,exception:" + e.toString());
		}
		return results;
	}

	/**
	 * Joins each entry as key=value with no separator between entries, in the map's iteration
	 * order. For example {code=404} gives code=404, and an empty map gives an empty string. A null
	 * map throws NullPointerException.
	 */
	public static String getError(HashMap<String, String> hashMap) {
		StringBuffer sbuff = new StringBuffer();
		Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();

			sbuff.append(entry.getKey());
			sbuff.append("=");
			sbuff.append(entry.getValue());
		}
		String str = sbuff.toString();
		System.out.println("JsonParseToString,str==" + str);
		return str;
	}

	/**
	 * Copies a flat JSON object into a String map using getString for each key. Any exception,
	 * such as malformed input, is caught and returns the entries copied so far, which is an empty
	 * map when the text does not parse. For example {"a":"x"} gives {a=x}.
	 */
	public static HashMap<String, String> GetJSONObjectHashMap(String str) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {
			JSONObject jo = new JSONObject(str);

			String key;
			String value;
			Iterator<?> its = jo.keys();
			while (its.hasNext()) {
				key = its.next().toString();
				value = jo.getString(key);
				hashMap.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Returns the array stored under ListName in the JSON object str, printing each element.
	 * Malformed JSON, a missing key or a non-array value all end in a caught exception and a null
	 * result, so callers must null-check.
	 */
	public static JSONArray GetJSONObjectArrayList(String str, String ListName) {
		JSONObject jo;
		JSONArray arry = null;
		try {
			jo = new JSONObject(str);
			arry = jo.getJSONArray(ListName);
			for (int i = 0; i < arry.length(); i++) {
				System.out.println("success>>" + arry.getString(i));
			}
			return arry;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void showJSONObjectHashMap(HashMap<String, String> hashMap) {
		Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
		while (iterator.hasNext()) {
			iterator.next();
		}
	}

	/**
	 * Same parse as GetJSONObjectHashMap, but returns a raw HashMap and prints each key and value
	 * as it goes.
	 */
	public static HashMap getHashMap(String str) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {
			JSONObject jo = new JSONObject(str);

			String key;
			String value;
			Iterator<?> its = jo.keys();
			while (its.hasNext()) {
				key = its.next().toString();
				value = jo.getString(key);
				hashMap.put(key, value);
				System.out.println("JsonParseToString,key=" + key);
				System.out.println("JsonParseToString,value=" + value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}
}
