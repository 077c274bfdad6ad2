/*
 * Collects query parameters in a map and joins them into key=value pairs separated by ampersands,
 * URL-encoding values when asked. Putting a key again replaces its value, and pairs come out in
 * HashMap order, which is not fixed. List and array values become comma-separated lists, and
 * toString gives the unencoded form.
 */
package com.ixraro.mgp.sdk.volley.param;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlParam {

    private final Map<String,Object> param = new HashMap<>();

    /**
     * Returns this so calls chain; a repeated key keeps only the last value.
     */
    public UrlParam put(String key,Object value){

        if(param.containsKey(key)){
            param.remove(key);
        }

        param.put(key, value);

        return this;
    }

    public String url(boolean isEncoder){

        return buildPath(param, isEncoder);
    }

    @Override
    public String toString() {

        return url(false);
    }

    public UrlParam clear(){

        param.clear();

        return this;
    }

    /**
     * Only values can be encoded, never keys; for example {a=[1,2], b=null} unencoded gives
     * a=1,2&b= in map order.
     */
    private static String buildPath(Map<String,Object> parameters,boolean isEncoder) {

        StringBuilder stringBuilder = new StringBuilder();

        if (parameters == null) {
            return "";
        }

        for (Map.Entry<String, Object> entry : parameters.entrySet()) {

            String key = entry.getKey();
            Object val = entry.getValue();

            // An ampersand goes before every pair except the first, so the output never starts or
            // ends with one.
            if(stringBuilder.length() != 0){
                stringBuilder.append("&");
            }

            stringBuilder.append(key);
            stringBuilder.append("=");

            if (val == null) {
                fixString(stringBuilder, "", isEncoder);
            }
            else if (val instanceof List) {

                List<?> list = (List<?>) val;

                // Elements are joined by commas with none after the last, so an empty list leaves
                // just key=.
                for (int i = 0; i < list.size(); i++) {
                    fixString(stringBuilder, list.get(i), isEncoder);
                    stringBuilder.append((i != (list.size() - 1)) ? "," : "");
                }

            }else if (val instanceof String[]) {
                String[] vals = (String[]) val;
                for (int i = 0; i < vals.length; i++) {
                    fixString(stringBuilder, vals[i], isEncoder);
                    stringBuilder.append((i != (vals.length - 1)) ? "," : "");
                }
            }
            else if (val instanceof Double[]) {
                // Numeric arrays bypass fixString, so their elements are never encoded even when
                // isEncoder is true, and a null element prints as null.
                Double[] vals = (Double[]) val;
                for (int i = 0; i < vals.length; i++) {
                    stringBuilder.append(String.valueOf(vals[i]));
                    stringBuilder.append((i != (vals.length - 1)) ? "," : "");
                }
            }
            else if (val instanceof Float[]) {
                Float[] vals = (Float[]) val;
                for (int i = 0; i < vals.length; i++) {
                    stringBuilder.append(String.valueOf(vals[i]));
                    stringBuilder.append((i != (vals.length - 1)) ? "," : "");
                }
            }
            else if (val instanceof Integer[]) {
                Integer[] vals = (Integer[]) val;
                for (int i = 0; i < vals.length; i++) {
                    stringBuilder.append(String.valueOf(vals[i]));
                    stringBuilder.append((i != (vals.length - 1)) ? "," : "");
                }
            }
            else {
                fixString(stringBuilder, val, isEncoder);
            }
        }

        return stringBuilder.toString();
    }

    private static void fixString(StringBuilder builder,Object object,boolean isEncoder){

        // String.valueOf turns null into the text null, so a null list element prints as null.
        builder.append(isEncoder ? urlEncode(String.valueOf(object)) : String.valueOf(object));
    }

    /**
     * 编码URL
     */
    private static String urlEncode(String str) {

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            // Encodes as form data in UTF-8, so a space becomes + and & becomes %26; the raw
            // string is returned only if the encoding throws.
            return URLEncoder.encode(str, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }
}
