/*
 * Bridges Volley's success and error callbacks to an OnNetworkCallBack, passing along the return
 * parameters and status taken from the RequestParams given at construction. On success the raw
 * response goes to onHandlerResult. On failure the VolleyError is reduced to a numeric code plus
 * HTTP status and wrapped in a HandleError for onHandlerError. Either path ends with
 * onHandlerFinish, and a null callback makes both paths do nothing.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.listener;

import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.RequestParams;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.CodeError;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

public class ResultListener implements Response.Listener, Response.ErrorListener {

	private final RequestParams requestParams;
	private final OnNetworkCallBack onNetworkCallBack;

	public ResultListener(RequestParams requestParams,
			OnNetworkCallBack onNetworkCallBack) {
		this.requestParams = requestParams;
		this.onNetworkCallBack = onNetworkCallBack;
	}

	public RequestParams getRequestParams() {
		return requestParams;
	}

	public OnNetworkCallBack getOnNetworkCallBack() {
		return onNetworkCallBack;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (onNetworkCallBack != null) {
			// -1 means no HTTP status, used when the error carries no network response.
			int statusCode = -1;
			if (error.networkResponse == null) {
				statusCode = -1;
			} else {
				statusCode = error.networkResponse.statusCode;
			}
			Object errorResult = null;
			// -10000 is the fallback for any VolleyError type not matched below; errorResult stays
			// null and isNeedDispose false for every type except CodeError.
			int code = -10000;
			boolean isNeedDispose = false;
			if (error instanceof AuthFailureError) {
				code = -10001;
			} else if (error instanceof ServerError) {
				code = -10002;
			} else if (error instanceof NoConnectionError) {
				code = -10006;
			} else if (error instanceof NetworkError) {
				code = -10003;
			} else if (error instanceof TimeoutError) {
				code = -10005;
			} else if (error instanceof ParseError) {
				code = -10004;
			} else if (error instanceof CodeError) {
				CodeError codeError = (CodeError) error;
				code = codeError.getCode();
				errorResult = codeError.getErrorResult();
				isNeedDispose = true;
			}
			HandleError handleError = new HandleError(
					requestParams.getParticular(),
					requestParams.getDescription(),
					requestParams.getErrorParsable(), code, statusCode,
					isNeedDispose);
			Object[] params = requestParams.getReturnParams();
			HandleStatus status = requestParams.getStatus();
			// The error is reported before finish, and both calls get the same params and status.
			onNetworkCallBack.onHandlerError(params, status, errorResult,
					handleError);
			onNetworkCallBack.onHandlerFinish(params, status);
		}
	}

	@Override
	public void onResponse(Object response) {
		if (onNetworkCallBack != null) {
			Object[] params = requestParams.getReturnParams();
			HandleStatus status = requestParams.getStatus();
			// The result is reported before finish, as on the error path.
			onNetworkCallBack.onHandlerResult(params, status, response);
			onNetworkCallBack.onHandlerFinish(params, status);
		}
	}

}
