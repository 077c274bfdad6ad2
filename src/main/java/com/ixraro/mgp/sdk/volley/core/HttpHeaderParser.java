package com.ixraro.mgp.sdk.volley.core;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.error.ParseError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the charset, dates and cache rules from response headers.
 */
public class HttpHeaderParser {

	/**
	 * Builds the cache entry from Cache-Control (max-age, no-cache, no-store) or Expires and Date;
	 * null when the response must not be cached. A max-age that is not a number is a ParseError.
	 */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) throws ParseError {
		Map<String, String> headers = response.headers;
		long now = System.currentTimeMillis();
		long ttl = 0;
		String cacheControl = headers.get("Cache-Control");
		if (cacheControl != null) {
			for (String token : cacheControl.split(",")) {
				token = token.trim();
				// no-cache or no-store anywhere in the list wins, even after a max-age.
				if (token.equals("no-cache") || token.equals("no-store")) {
					return null;
				}
				if (token.startsWith("max-age=")) {
					try {
						// Example: max-age=60 gives now + 60 000 ms; a later max-age overrides an
						// earlier one.
						ttl = now + Long.parseLong(token.substring(8)) * 1000;
					} catch (NumberFormatException e) {
						throw new ParseError(e);
					}
				}
			}
		} else {
			// Expires is measured from the server's Date, so the local clock's offset does not
			// matter; Expires 300 s after Date gives now + 300 000 ms.
			long serverDate = parseDateAsEpoch(headers.get("Date"));
			long expires = parseDateAsEpoch(headers.get("Expires"));
			// A missing or unreadable header reads as 0, leaving ttl at 0.
			if (serverDate > 0 && expires >= serverDate) {
				ttl = now + (expires - serverDate);
			}
		}
		// An entry is returned even with ttl 0; it is expired at once.
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.ttl = ttl;
		entry.responseHeaders = headers;
		return entry;
	}

	/**
	 * An RFC 1123 date as epoch milliseconds, 0 when absent or unreadable.
	 */
	public static long parseDateAsEpoch(String dateStr) {
		if (dateStr == null) {
			return 0;
		}
		// A new format per call, since SimpleDateFormat holds state; Locale.US parses the English
		// day and month names.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return format.parse(dateStr).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * The charset named in the Content-Type header, or defaultCharset.
	 */
	public static String parseCharset(Map<String, String> headers, String defaultCharset) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				// The limit of 2 keeps any later '=' inside the value; quotes are not stripped.
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					// Example: "text/html; charset=utf-8" gives "utf-8".
					return pair[1];
				}
			}
		}
		return defaultCharset;
	}
}
