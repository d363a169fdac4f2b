/*
 * Computes an HMAC-SHA1 over a string with a key and returns it as Base64 text. Key and data are
 * both encoded as UTF-8, so the same strings give the same result whatever the device's default
 * charset.
 */
package com.gardanor.myprodigital.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * The private constructor leaves only the static method for use.
     */
    private CryptoUtils() {

    }

    /**
     * HMAC-SHA1 of the data with the key, Base64 encoded with a trailing line feed.
     */
    public static String hmacSha1(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Charset utf8 = Charset.forName("UTF-8");
        // Each call gets its own Mac, so calls on different threads share no state.
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(new SecretKeySpec(key.getBytes(utf8), HMAC_SHA1));
        // The MAC is 20 bytes, which encodes to 28 Base64 characters. That is below the
        // 76-character wrap, so the text is one line; comparing it with bare text needs the final
        // newline removed.
        return Base64.encodeToString(mac.doFinal(data.getBytes(utf8)), Base64.DEFAULT);
    }
}
