package com.ixraro.mgp.sdk.volley.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory cache of GET responses, keyed by URL; the least recently used entries go first.
 */
public class Cache {

	private static final int MAX_ENTRIES = 64;

	/**
	 * Access order is on, so a get counts as a use, and eviction drops the entry read least
	 * recently.
	 */
	private final Map<String, Entry> mEntries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
			// The 65th put evicts the eldest entry, which keeps the size at 64 or less.
			return size() > MAX_ENTRIES;
		}
	};

	/**
	 * Synchronized because network threads and callers share one map.
	 */
	public synchronized Entry get(String key) {
		return mEntries.get(key);
	}

	public synchronized void put(String key, Entry entry) {
		mEntries.put(key, entry);
	}

	public synchronized void clear() {
		mEntries.clear();
	}

	/** Data and metadata of one cached response. */
	public static class Entry {

		public byte[] data;

		/** Time (ms) after which the entry is no longer served. */
		public long ttl;

		public Map<String, String> responseHeaders;

		public boolean isExpired() {
			// An entry with ttl 0 (no cache headers) is expired from the start.
			return ttl < System.currentTimeMillis();
		}
	}
}
