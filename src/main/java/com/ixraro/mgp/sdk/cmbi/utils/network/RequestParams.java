/*
 * Collects request parameters in three stores: string values (ints and longs as text) in a
 * key-sorted map, arbitrary objects in a second key-sorted map, and objects in insertion order in
 * a linked map. getParamsList() flattens them in that order into name/value pairs, expanding maps
 * to key[sub], lists and arrays to key[index], and sets to repeated keys. format joins those pairs
 * with a separator and form-encodes each value, and getParamString applies this with '&' and
 * UTF-8. toString writes the same stores without any encoding, and getParamMap merges them
 * unflattened.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams implements Serializable {
    private static final int RADIX = 16;
    /**
     * Sorted by key, so these pairs come out alphabetically; put with an int, long or String lands
     * here.
     */
    protected final ConcurrentSkipListMap<String, String> urlParams = new ConcurrentSkipListMap();
    /**
     * Holds maps, lists, arrays, sets or any other object, which is later rendered by toString;
     * the sets made by add() also live here.
     */
    protected final ConcurrentSkipListMap<String, Object> urlParamsWithObjects = new ConcurrentSkipListMap();
    /**
     * Keeps insertion order and is emitted after both sorted stores.
     */
    protected final LinkedHashMap<String, Object> urlParamsLinkedWithObjects = new LinkedHashMap();
    private final char QP_SEP_A;
    private final String NAME_VALUE_SEPARATOR;
    private final BitSet URLENCODER;
    private final Charset UTF_8;
    /**
     * When false, format passes names through as is, so bracketed names such as a[0] stay
     * readable.
     */
    private boolean isUrlEncodeKey;

    public RequestParams() {
        this((Map) null);
    }

    /**
     * Each entry goes through put(String, String), so entries with a null key or value are
     * dropped; a null source gives an empty instance.
     */
    public RequestParams(Map<String, String> source) {
        this.QP_SEP_A = 38;
        this.NAME_VALUE_SEPARATOR = "=";
        this.URLENCODER = new BitSet(256);
        this.UTF_8 = Charset.forName("UTF-8");
        this.isUrlEncodeKey = false;
        if (source != null) {
            Iterator iterator = source.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, String> entry = (Entry) iterator.next();
                this.put(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * A null content returns null, which format uses to leave out the "=". A null charset name
     * falls back to UTF-8, while an unknown name makes Charset.forName throw.
     */
    private String encodeFormFields(String content, String charset) {
        if (content == null) {
            return null;
        } else {
            Charset _charset = charset != null ? Charset.forName(charset) : this.UTF_8;
            return this.urlEncode(content, _charset, this.URLENCODER, true);
        }
    }

    /**
     * Recursively turns one value into leaf pairs. At the top level the key is null and the value
     * is a whole store, so each entry's own key is used bare. Nested entries become key[child],
     * e.g. key "user" with {name: v} gives user[name]=v. Map entries whose key is not a String, or
     * whose value is null, are skipped.
     */
    private List<BasicNameValuePair> getParamsList(String key, Object value) {
        List<BasicNameValuePair> paramList = new LinkedList();
        Iterator iterator;
        Object entry;
        if (value instanceof Map) {
            Map<String, Object> params = (Map) value;
            List<String> _keys = new ArrayList(params.keySet());
            iterator = _keys.iterator();

            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry instanceof String) {
                    Object _v = params.get(entry);
                    if (_v != null) {
                        paramList.addAll(this.getParamsList(key == null ? (String) entry : String.format(Locale.US, "%s[%s]", new Object[]{key, entry}), _v));
                    }
                }
            }
        } else if (!(value instanceof List)) {
            int count;
            int index;
            if (value instanceof Object[]) {
                Object[] array = (Object[]) value;
                count = array.length;

                for (index = 0; index < count; ++index) {
                    Object item = array[index];
                    // An array or list under "tags" holding x and y gives tags[0]=x and tags[1]=y.
                    paramList.addAll(this.getParamsList(String.format(Locale.US, "%s[%d]", new Object[]{key, Integer.valueOf(index)}), item));
                }
            } else if (value instanceof Set) {
                Set set = (Set) value;
                Iterator setIterator = set.iterator();

                while (setIterator.hasNext()) {
                    Object item = setIterator.next();
                    // A set has no index, so every element repeats the same key (k=x, k=y), in the
                    // set's iteration order.
                    paramList.addAll(this.getParamsList(key, item));
                }
            } else {
                // Leaf case: any other value becomes one pair via its toString.
                paramList.add(new BasicNameValuePair(key, value.toString()));
            }
        } else {
            List<Object> list = (List) value;
            int count = list.size();

            for (int index = 0; index < count; ++index) {
                paramList.addAll(this.getParamsList(String.format(Locale.US, "%s[%d]", new Object[]{key, Integer.valueOf(index)}), list.get(index)));
            }
        }

        return paramList;
    }


    /**
     * Encodes the charset bytes one at a time. A byte whose bit is set in safechars is copied as a
     * char, a space becomes '+' when blankAsPlus is set, and any other byte becomes '%' plus two
     * uppercase hex digits.
     */
    private String urlEncode(String content, Charset charset, BitSet safechars, boolean blankAsPlus) {
        if (content == null) {
            return null;
        } else {
            StringBuilder buf = new StringBuilder();
            ByteBuffer bb = charset.encode(content);

            while (bb.hasRemaining()) {
                // Masking makes the signed byte 0..255, e.g. -61 becomes 195.
                int b = bb.get() & 255;
                if (safechars.get(b)) {
                    buf.append((char) b);
                } else if (blankAsPlus && b == 32) {
                    buf.append('+');
                } else {
                    buf.append("%");
                    // For 195 the high nibble is 12 and the low nibble is 3, giving "%C3".
                    char hex1 = Character.toUpperCase(Character.forDigit(b >> 4 & 15, 16));
                    char hex2 = Character.toUpperCase(Character.forDigit(b & 15, 16));
                    buf.append(hex1);
                    buf.append(hex2);
                }
            }

            return buf.toString();
        }
    }


    /**
     * 添加 put multiple values per key.
     *
     * @param key
     * @param value
     */
    public void add(String key, String value) {
        // A null key or value is ignored. The first add for a key creates a HashSet, so duplicate
        // values collapse and their order is not kept. If the key already holds an object that is
        // neither a List nor a Set, the value is not added. A key that exists only as a plain
        // string gets a separate set, and both stores are emitted.
        if (key != null && value != null) {
            Object params = this.urlParamsWithObjects.get(key);
            if (params == null) {
                params = new HashSet();
                // params has static type Object, so this picks put(String, Object) and stores the
                // set in the object store. Later additions mutate that stored set.
                this.put(key, params);
            }

            if (params instanceof List) {
                ((List) params).add(value);
            } else if (params instanceof Set) {
                ((Set) params).add(value);
            }
        }

    }

    /**
     * 格式化 parameter.
     *
     * @param parameters
     * @param separator
     * @param charset
     */
    public String format(List<? extends NameValuePair> parameters, char separator, String charset) {
        // Puts the separator only between pairs, and writes a pair whose encoded value is null as
        // its name alone. For example, (a, "1") and (b, null) give a=<encoded 1>&b.
        StringBuilder result = new StringBuilder();
        Iterator iterator = parameters.iterator();

        while (iterator.hasNext()) {
            NameValuePair parameter = (NameValuePair) iterator.next();
            // Names are encoded only when isUrlEncodeKey is set, but values always are.
            String key = isUrlEncodeKey ? encodeFormFields(parameter.getName(), charset) : parameter.getName();
            String value = this.encodeFormFields(parameter.getValue(), charset);
            if (result.length() > 0) {
                result.append(separator);
            }

            result.append(key);
            if (value != null) {
                result.append("=");
                result.append(value);
            }
        }

        return result.toString();
    }

    /**
     * 格式化 parameter.
     *
     * @param parameters
     * @param charset
     */
    public String format(List<? extends NameValuePair> parameters, String charset) {
        return this.format(parameters, '&', charset);
    }

    /**
     * return Map<String,Objcet>
     */
    public Map<String, Object> getParamMap() {
        // Builds a new sorted map from the three stores in turn, so for a duplicate key the linked
        // value beats the object value, which beats the string value. Object values are not
        // flattened.
        ConcurrentSkipListMap<String, Object> paramMap = new ConcurrentSkipListMap();
        Iterator iterator = this.urlParams.entrySet().iterator();

        Entry<String, ?> entry;
        while (iterator.hasNext()) {
            entry = (Entry) iterator.next();
            paramMap.put(entry.getKey(), entry.getValue());
        }

        iterator = this.urlParamsWithObjects.entrySet().iterator();

        while (iterator.hasNext()) {
            entry = (Entry) iterator.next();
            paramMap.put(entry.getKey(), entry.getValue());
        }

        iterator = this.urlParamsLinkedWithObjects.entrySet().iterator();

        while (iterator.hasNext()) {
            entry = (Entry) iterator.next();
            paramMap.put(entry.getKey(), entry.getValue());
        }

        return paramMap;
    }

    /**
     * return String
     */
    public String getParamString() {
        return this.format(this.getParamsList(), "UTF-8");
    }

    /**
     * Output order is the string pairs sorted by key, then the flattened object store sorted by
     * key, then the flattened linked store in insertion order.
     */
    protected List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> lparams = new LinkedList();
        Iterator iterator = this.urlParams.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry<String, String> entry = (Entry) iterator.next();
            lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        lparams.addAll(this.getParamsList((String) null, this.urlParamsWithObjects));
        lparams.addAll(this.getParamsList((String) null, this.urlParamsLinkedWithObjects));
        return lparams;
    }

    /**
     * 是否包含 parameter key.
     *
     * @param key
     */
    public boolean has(String key) {
        // The key must be non-null, because ConcurrentSkipListMap.get throws NullPointerException
        // for null.
        return this.urlParams.get(key) != null || this.urlParamsWithObjects.get(key) != null || this.urlParamsLinkedWithObjects.get(key) != null;
    }

    /**
     * 放入 parameter values
     *
     * @param key
     * @param value
     */

    public void put(String key, int value) {
        // The value is stored as decimal text and replaces any earlier string value for the key.
        if (key != null) {
            this.urlParams.put(key, String.valueOf(value));
        }

    }

    public void put(String key, long value) {
        if (key != null) {
            this.urlParams.put(key, String.valueOf(value));
        }

    }

    /**
     * The overload is chosen from the static type, so a String passed as Object lands in the
     * object store instead of urlParams.
     */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            this.urlParamsWithObjects.put(key, value);
        }

    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            this.urlParams.put(key, value);
        }

    }

    /**
     * Putting an existing key again replaces its value but keeps its original position, as
     * LinkedHashMap does.
     */
    public void putLinked(String key, Object value) {
        if (key != null && value != null) {
            this.urlParamsLinkedWithObjects.put(key, value);
        }

    }

    /**
     * 设置url key是否进行encode
     *
     * @param isUrlEncodeKey
     */
    public void setUrlEncodeKey(boolean isUrlEncodeKey) {
        this.isUrlEncodeKey = isUrlEncodeKey;
    }

    /**
     * return String
     */
    public String toString() {
        // Writes raw name=value pairs joined by '&' with no encoding, in the same store order as
        // getParamsList.
        StringBuilder result = new StringBuilder();
        Iterator iterator = this.urlParams.entrySet().iterator();

        Entry idx;
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            if (result.length() > 0) {
                result.append('&');
            }

            result.append((String) entry.getKey());
            result.append("=");
            result.append((String) entry.getValue());
        }

        List pairs = this.getParamsList((String) null, this.urlParamsWithObjects);
        Iterator pairIterator = pairs.iterator();

        while (pairIterator.hasNext()) {
            BasicNameValuePair pair = (BasicNameValuePair) pairIterator.next();
            if (result.length() > 0) {
                result.append('&');
            }

            result.append(pair.getName());
            result.append("=");
            result.append(pair.getValue());
        }

        Iterator linkedIterator = this.urlParamsLinkedWithObjects.entrySet().iterator();

        while (linkedIterator.hasNext()) {
            idx = (Entry) linkedIterator.next();
            if (result.length() > 0) {
                result.append('&');
            }

            result.append((String) idx.getKey());
            result.append("=");
            // Linked values are written with their own toString and are not flattened, unlike the
            // object store above.
            result.append(idx.getValue());
        }

        return result.toString();
    }

    /**
     * UTF8编码
     * @param workingStr
     * @return
     */
    public String urlEncode(String workingStr) {
        // Null or empty input returns "". Encoding uses URLEncoder, so spaces become '+', and if
        // encoding fails the input is returned unchanged.
        if (TextUtils.isEmpty(workingStr)) {
            return "";
        } else {
            String encodedStr = "";

            try {
                encodedStr = URLEncoder.encode(workingStr, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedStr = workingStr;
            }

            return encodedStr;
        }
    }
}
