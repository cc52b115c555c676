/*
 * Builds an HTTP request whose parameters live in a header map, optionally encrypts them, and
 * turns the response body into a JSON object handed to a parser. The constructor makes sure the
 * map exists, adds device info and sets the cancelled flag to true. getUrl reads that flag to
 * choose the encrypting path. It computes the URL once and caches it, mutating the shared map
 * along the way. parse reads the body with a charset taken from the response headers, passes it
 * through HttpUtils and maps failures to request error codes.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.parser.JsonParser2;
import com.vivo.mobilead.util.CipherUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends ApiRequest {
    /**
     * Never null after construction; getUrl adds encrypted values and removes keys from it, so its
     * contents depend on whether getUrl has run.
     */
    public HashMap<String, String> headers;
    private JsonParser2 parser;
    /**
     * An empty value means getUrl has not computed the URL yet; an empty computed URL would be
     * recomputed on the next call.
     */
    private String cachedResult;

    public EncryptedRequest(int type, String url, HashMap<String, String> headers, RequestSettings settings, JsonParser2 parser) {
        super(type, url, settings);
        this.headers = headers;
        this.parser = parser;
        // getUrl reads this flag to decide whether parameters get encrypted.
        setCancelled(true);
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        UrlParams.fillDeviceInfo(this.headers);
    }

    @Override
    public Object parse(NetResponse response) throws RequestException {
        try {
            // If reading the body fails, parsing continues on an empty array instead of stopping.
            byte[] bytes = new byte[0];
            try {
                bytes = HttpUtils.readAllBytes(response.stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset name comes from the response headers; an unsupported name makes the
            // String constructor throw, which the outer catch turns into error 402121.
            String result = HttpUtils.extractParam(response.headers, StringDecoder2.decode(new byte[]{}, 243));
            String req = new String(bytes, result);
            String pass;
            JSONObject jo;
            // Malformed JSON is reported as 402120, while any other failure in the pass-through
            // step is reported as 402121.
            try {
                pass = HttpUtils.passThrough(req);
                jo = new JSONObject(pass);
                LogUtil.info(StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 15) + pass);
            } catch (JSONException e) {
                LogUtil.error(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 253), e);
                throw new RequestException(402120, StringDecoder2.decode(new byte[]{}, 46));
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 211), e);
                throw new RequestException(402121, StringDecoder2.decode(new byte[]{}, 68));
            }
            // With no parser the parsed JSON is discarded and null is returned; a JSONException
            // from parseChecked falls to the outer catch.
            return parser != null ? parser.parseChecked(jo) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 228), e);
        } catch (JSONException e) {
            LogUtil.error(StringDecoder2.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 161), e);
        }
        // Reached only after one of the outer catches has logged its exception.
        throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 170));
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getUrl() {
        // Computed only on the first call; later calls return the cached URL without touching the
        // map again.
        if (TextUtils.isEmpty(cachedResult)) {
            CipherUtils cipherUtils = CipherUtils.getInstance();
            String value = super.getUrl();
            boolean finalResult = true;
            // For type 1, the map's entries are merged into the URL itself.
            if (getType() == 1) {
                // params go into the URL; encrypted as a whole when encryption is on
                value = UrlParams.replaceParams(value, headers);
                String getKey = "";
                if (getCancelled()) {
                    try {
                        getKey = cipherUtils.encrypt(value, cipherUtils.getKeyBytes());
                    } catch (Throwable e) {
                        LogUtil.w(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 185) + e.getMessage());
                        finalResult = false;
                    }
                }
                // If encryption throws, finalResult becomes false and the plain URL is used with a
                // different query parameter, so a cipher failure still yields a usable URL.
                if (getCancelled() && finalResult) {
                    String encodeUrl = HttpUtils.requestWithParams(value, false, getKey, false);
                    value = HttpUtils.appendQueryParam(getKey, StringDecoder2.decode(new byte[]{}, 190), encodeUrl);
                } else {
                    String encodeUrl = HttpUtils.requestWithParams(value, true, "", false);
                    value = HttpUtils.appendQueryParam(value, StringDecoder2.decode(new byte[]{}, 99), encodeUrl);
                }
                LogUtil.info(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 188) + value);
                cachedResult = value;
            } else {
                cachedResult = value;
                if (getCancelled()) {
                    // replace the selected params with their encrypted form
                    try {
                        byte[] realKey = cipherUtils.getKeyBytes();
                        // Only the keys listed by UrlParams.getKeys are encrypted; the returned
                        // values overwrite entries under matching keys.
                        Map<String, String> encodeParams = cipherUtils.encryptParams(UrlParams.filterParams(headers, UrlParams.getKeys()), realKey);
                        if (encodeParams != null && encodeParams.size() > 0) {
                            headers.putAll(encodeParams);
                        }
                    } catch (Throwable e) {
                        String token = "";
                        String bizRootToken = "";
                        String tkn = "";
                        // The tokens read here are passed along with the exception so the error
                        // report carries them.
                        if (headers != null) {
                            token = headers.get(StringDecoder2.decode(new byte[]{}, 32));
                            tkn = headers.get(StringDecoder.decode(new byte[]{}, 240));
                            bizRootToken = headers.get(StringDecoder.decode(new byte[]{}, 234));
                        }
                        ErrorReporter.getInstance().report(e, true, token, tkn, bizRootToken);
                        LogUtil.w(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 240) + e.getMessage());
                        finalResult = false;
                    }
                }
                // This call sees the map while the selected keys are still present; they are
                // removed only afterwards, and only when encryption succeeded.
                HttpUtils.requestAndStore(cachedResult, headers);
                if (getCancelled() && finalResult) {
                    String[] aKeys = UrlParams.getKeys();
                    for (String key : aKeys) {
                        headers.remove(key);
                    }
                }
            }
            // Marks the request done only when no encryption step threw.
            setDone(finalResult);
        }
        return cachedResult;
    }
}
