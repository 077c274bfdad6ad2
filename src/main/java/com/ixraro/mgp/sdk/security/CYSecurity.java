/*
 * Process-wide singleton fronting DES text encryption and request-header building. encrypt and
 * decrypt create a fresh DesCipher per call, keyed by the caller's key when it is non-empty and by
 * the cipher's default otherwise, and exchange hex text. getHeader delegates to the HeaderAble
 * built by the first init call, adding the stored user id and access number once a Context is
 * known.
 */
package com.ixraro.mgp.sdk.security;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.security.crypto.DesCipher;
import com.ixraro.mgp.sdk.security.header.api.HeaderAble;
import com.ixraro.mgp.sdk.security.header.impl.HeaderProvider;

import java.util.Map;

public class CYSecurity {

    private static final CYSecurity SECURITY_CENTER = new CYSecurity();
    /**
     * Built only by the first init call; getHeader dereferences it, so one of the init overloads
     * must run first.
     */
    private HeaderAble headerAble;
    private Context mContext;

    public static CYSecurity getInstance() {
        return SECURITY_CENTER;
    }

    public String decrypt(String input) throws Exception {
        return decrypt(null, input);
    }

    public String decrypt(String keySit, String input) throws Exception {
        // TextUtils.isEmpty covers both null and blank keys.
        if (!TextUtils.isEmpty(keySit)) {
            return new DesCipher(keySit).decryptFromHex(input);
        }
        return new DesCipher().decryptFromHex(input);
    }

    public String encrypt(String input) throws Exception {
        return encrypt(null, input);
    }

    public String encrypt(String keySit, String input) throws Exception {
        if (!TextUtils.isEmpty(keySit)) {
            return new DesCipher(keySit).encryptToHex(input);
        }
        return new DesCipher().encryptToHex(input);
    }

    public Map getHeader(String str) {
        if (mContext != null){
            long accessSnum = MbiNumberSharePreUtils.getInstance(mContext).getNumber();
            String user_id = MbiNumberSharePreUtils.getInstance(mContext).getUserId();
            return headerAble.getHeaders(mContext, str,user_id,String.valueOf(accessSnum));
        }
        // With no Context, blank user id and access number are sent, and the provider then skips
        // reading its asset config.
        return headerAble.getHeaders(null, str,"","");
    }

    public void init(String key, String secret, String mid, String cid, boolean debug) {
        if (headerAble == null) {
            headerAble = new HeaderProvider(key, secret, mid, cid, debug);
        }
    }

    public void init(Context context,String key, String secret, String mid, String cid, boolean debug,String deviceId) {
        mContext = context;
        if (headerAble == null) {
            headerAble = new HeaderProvider(key, secret, mid, cid, debug,deviceId);
        }
    }

}
