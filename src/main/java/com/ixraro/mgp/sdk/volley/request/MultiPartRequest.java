package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnFileCallBack;
import com.ixraro.mgp.sdk.volley.listener.OnErrorListener;
import com.ixraro.mgp.sdk.volley.listener.OnResultListener;

/**
 * Base of the upload requests: results and errors reach the OnFileCallBack with the label, as for
 * BeanRequest.
 */
public abstract class MultiPartRequest<T> extends Request<T> {

	private final Response.Listener<T> mListener;

	public MultiPartRequest(int method, String url, Object label, OnFileCallBack onFileCallBack) {
		// The same label and callback feed both listeners, so the callback learns which upload
		// answered.
		super(method, url, label, new OnErrorListener(label, onFileCallBack));
		mListener = new OnResultListener<>(label, onFileCallBack);
	}

	@Override
	public void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
