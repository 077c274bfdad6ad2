/*
 * Volley request that hands the response body to a caller-supplied callback for parsing, then
 * routes the result and any error to listeners built from that callback and label. The constructor
 * passes an error listener to the superclass and keeps a result listener here.
 * parseNetworkResponse decodes the body and asks the callback to parse it, and deliverResponse
 * forwards the parsed object to the result listener.
 */
package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.VLog;
import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.HttpHeaderParser;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.listener.OnErrorListener;
import com.ixraro.mgp.sdk.volley.listener.OnResultListener;

import java.io.UnsupportedEncodingException;

public class BeanRequest<T> extends Request<Object> {

    private Response.Listener<Object> listener;
	
	private final OnNetworkCallBack<T> onNetworkCallBack;

	/** Creates a request with method 0 (GET). */
	public BeanRequest( String url,Object label,OnNetworkCallBack onNetworkCallBack) { 
		this( 0, url,label, onNetworkCallBack); 
	}
	
	public BeanRequest(int method,String url,Object label,OnNetworkCallBack onNetworkCallBack) {
		super(method, url,label, new OnErrorListener(label,onNetworkCallBack));
		this.listener = new OnResultListener<>(label,onNetworkCallBack);
		this.onNetworkCallBack = onNetworkCallBack;
		
		// The label also serves as the request tag.
		setTag(label);
	}
	
	public OnNetworkCallBack getOnNetworkCallBack() {
		return onNetworkCallBack;
	}

	@Override
	public void deliverResponse(Object options) {
		listener.onResponse(options);
	}
	
	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}
	
	@Override
	public int compareTo(Request other) {
		return super.compareTo(other);
	}
	
	@Override
	public Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
        	addMarkerToLast("Response Headers:\n"+buildHeaders(response.headers));
        	// new String(byte[]) uses the platform default charset, so this logged text can differ
        	// from the decoded result below.
        	addMarkerToLast("Response Data:\n"+new String(response.data)+"\n");
        	// The charset comes from the response headers, with UTF-8 used when none is declared.
        	String result = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache entry is built from the response headers and returned with the successful
            // result.
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            
            Object options = null;
            try {
            	// Any exception from the callback's parser, including runtime ones, becomes a
            	// ParseError. The catch below turns it into an error response, so parse failures
            	// never escape this method.
            	options = onNetworkCallBack.onResultParser(getLabel(), result);
			} catch (Exception e) {
				if(VLog.DEBUG)e.printStackTrace();
				throw new ParseError(e);
			}
            
            return Response.success(options, entry);
        } catch (UnsupportedEncodingException e) {
        	addMarker("network-parse:UnsupportedEncodingException");
            return Response.error(new ParseError(e));
        }catch (ParseError e) {
        	addMarker("network-parse:UnsupportedParserException");
        	return Response.error(new ParseError(e));
		}
    }
}
