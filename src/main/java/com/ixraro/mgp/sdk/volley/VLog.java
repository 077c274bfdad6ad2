package com.ixraro.mgp.sdk.volley;

/**
 * Logging switches of the network layer, set by Volley.configNetwork.
 */
public class VLog {

	/** When true, each request logs its markers and parse failures print their stack trace. */
	public static boolean DEBUG = false;

	/**
	 * Tag for the network layer's logs; configNetwork replaces it.
	 */
	public static String TAG = "Volley";
}
