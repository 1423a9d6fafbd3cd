/*
 * Volley request that sends an optional UTF-8 string body and hands the response text to the
 * ResultParser in RequestParams, delivering the parsed object to the ResultListener. Headers come
 * from the RequestParams header source, built under a lock on the particular object from either
 * the sign data or the body. Parsing decodes the bytes, syncs ServerDate from the Date header, and
 * turns a null parse result into a ParseError. Delivery then stamps the completion time on
 * RequestParams, and markers record method, body, headers, response data and times along the way.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.request;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.network.core.network.core.RequestParams;
import com.obvanix.sdk.channel.platform.network.core.network.core.ServerDate;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obvanix.sdk.channel.platform.network.core.network.core.listener.ResultListener;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 重写Request
 *
 */
public class BeanRequest extends Request {

	protected static final String PROTOCOL_CHARSET = "utf-8";

	/**
	 * Millisecond-precision pattern shared by the create and complete timestamp markers.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss SSS");

	private Response.Listener<Object> mListener;
	private String mRequestBody;
	private RequestParams mRequestParams;

	/**
	 * Resolves to application/json; charset=utf-8, the body type used when no contentType has been
	 * set.
	 */
	private static final String PROTOCOL_CONTENT_TYPE = String.format(
			"application/json; charset=%s", PROTOCOL_CHARSET);

	/**
	 * When set, this replaces the body as the data given to header generation, so headers can be
	 * computed over data other than the sent body.
	 */
	private String signData;

	private String contentType;

	/**
	 * Without a body the GET form is chosen; the body form below defaults to POST.
	 */
	public BeanRequest(String url, RequestParams requestParams,
					   ResultListener _listener) {
		this(Method.GET, url, requestParams, _listener);
	}

	public BeanRequest(String url, String requestBody,
					   RequestParams requestParams, ResultListener _listener) {
		this(Method.POST, url, requestBody, requestParams, _listener);
	}

	public BeanRequest(int method, String url, RequestParams requestParams,
					   ResultListener _listener) {
		this(method, url, null, requestParams, _listener);
	}

	public BeanRequest(int method, String url, String requestBody,
					   RequestParams requestParams, ResultListener _listener) {
		// The listener is also passed to super as the error listener, so Volley's deliverError
		// reaches ResultListener.onErrorResponse.
		super(method, url, _listener);
		mListener = _listener;
		mRequestBody = requestBody;
		mRequestParams = requestParams;

		// Label for the create marker; any method value not listed keeps UnKnow.
		String methodTitle = "UnKnow";
		switch (method) {
			case Method.DEPRECATED_GET_OR_POST:
				methodTitle = "DEPRECATED_GET_OR_POST";
				break;
			case Method.GET:
				methodTitle = "GET";
				break;
			case Method.POST:
				methodTitle = "POST";
				// Only POST records its body in a marker here.
				addMarkerToLast("PostData=" + mRequestBody);
				break;
			case Method.PUT:
				methodTitle = "PUT";
				break;
			case Method.DELETE:
				methodTitle = "DELETE";
				break;
			case Method.HEAD:
				methodTitle = "HEAD";
				break;
			case Method.OPTIONS:
				methodTitle = "OPTIONS";
				break;
			case Method.TRACE:
				methodTitle = "TRACE";
				break;
			case Method.PATCH:
				methodTitle = "PATCH";
				break;
			default:
				break;
		}
		// mRequestParams must be non-null, since it is dereferenced here and in every delivery,
		// header and parse call.
		addMarker("create-request:" + mRequestParams.getDescription()
				+ "  Method:" + methodTitle);
		addMarker("create-request:Time="
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	public RequestParams getRequestParams() {
		return mRequestParams;
	}

	@Override
	protected void deliverResponse(Object response) {
		// The completion time is stamped before the listener runs, so the callback can read it.
		mRequestParams.setCompleteTime(System.currentTimeMillis());
		addMarker("complete-request:Time="
				+ dateFormat.format(new Date(mRequestParams.getCompleteTime())));
		PlatformLog.i(getUrl());
		// Failures while logging headers or body are caught and printed, so they never stop the
		// response from being delivered.
		try {
			PlatformLog.i(getHeaders().toString());
			if (getBody() != null) {
				PlatformLog.i(new String(getBody()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PlatformLog.i(response.toString());
		mListener.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		// The superclass forwards the error to the error listener first, so here the completion
		// time is stamped only after ResultListener has run.
		super.deliverError(error);
		mRequestParams.setCompleteTime(System.currentTimeMillis());
		addMarker("complete-request:Time="
				+ dateFormat.format(new Date(mRequestParams.getCompleteTime())));
	}


	private void addMarkerToLast(String tag) {
		addMarker(tag);
	}

	public void setSignData(String signData) {
		this.signData = signData;
	}


	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * getPostBodyContentType and getPostBody are Volley's older entry points; routing them to the
	 * newer methods makes either path send the same type and bytes.
	 */
	@Override
	public String getPostBodyContentType() {
		return getBodyContentType();
	}

	@Override
	public byte[] getPostBody() {
		return getBody();
	}

	@Override
	public String getBodyContentType() {
		return contentType == null ? PROTOCOL_CONTENT_TYPE : contentType;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The particular object serves both as the lock and as an argument to header generation,
		// so requests sharing it build headers one at a time.
		Object lock = mRequestParams.getParticular();
		Map<String, String> headersTemp = null;
		synchronized (lock) {
			if (mRequestParams.getRequestHeaders() == null)
				headersTemp = null;
			else
				headersTemp = mRequestParams.getRequestHeaders().getHeaders(
						lock, mRequestParams.getDescription(),
						signData == null ? mRequestBody : signData);
		}
		addMarkerToLast("Request Headers=" + buildHeaders(headersTemp));
		// A null header source becomes an empty map, matching Volley's default of no extra
		// headers.
		return headersTemp == null ? Collections.<String, String>emptyMap() : headersTemp;
	}

	@Override
	public byte[] getBody() {
		try {
			// A null body yields null, which Volley treats as no body.
			return mRequestBody == null ? null : mRequestBody
					.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf(
					"Unsupported Encoding while trying to getTag the bytes of %s using %s",
					mRequestBody, PROTOCOL_CHARSET);
			// UTF-8 is a charset every Java platform must support, so this branch only logs and
			// returns null.
			return null;
		}
	}

	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response) {
		try {
			addMarkerToLast("Response Headers="
					+ buildHeaders(response.headers));
			addMarkerToLast("Response Data:\n" + new String(response.data)
					+ "\n");
			// The charset comes from the Content-Type header and falls back to utf-8; the marker
			// above decodes with the platform default instead.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers,
							PROTOCOL_CHARSET));
			Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
			// 解析服务器时间
			String serverDate =
					response.headers.get("Date");
			// When the server sends a Date header, it is handed to ServerDate together with this
			// request.
			if (serverDate != null) {
				ServerDate.getInstance().syncServerDate(this, serverDate);
			}
			Object result;
			ResultParser resultParser = this.mRequestParams.getResultParser();
			// Locking on the parser makes requests that share one parser instance parse one at a
			// time.
			synchronized (resultParser) {
				result = resultParser.parserResultInWorkThread(mRequestParams.getParticular(),
						mRequestParams.getDescription(), jsonString);
			}
			// A null parse result is thrown as a ParseError, which the catch below turns into
			// Response.error, so it reaches ResultListener as code -10004.
			if (result == null) {
				addMarker("network-parse-bean-result:Error Result is NULL");
				throw new ParseError(
						new Throwable("Error Result is NULL"));
			} else {
				return Response.success(result, entry);
			}

		} catch (ParseError e) {
			return Response.error(e);
		} catch (UnsupportedEncodingException e) {
			addMarker("network-parse:UnsupportedEncodingException");
			return Response.error(new ParseError(e));
		}
	}

	/**
	 * Renders a header map as bracketed pairs in map order, e.g. {Accept=a, X=b} gives
	 * [Accept=a][X=b]; null gives NULL.
	 */
	private String buildHeaders(Map<String, String> headers) {
		String headersString = "NULL";
		if (headers != null) {
			StringBuilder builder = new StringBuilder();
			Set<String> keys = headers.keySet();
			for (String key : keys) {
				builder.append("[");
				builder.append(key + "=" + headers.get(key).toString());
				builder.append("]");
			}
			headersString = builder.toString();
		}
		return headersString;
	}

}
