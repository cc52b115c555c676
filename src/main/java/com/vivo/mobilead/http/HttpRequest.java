/*
 * Sends one HTTP request described by an ApiRequest and returns the parsed result, retrying on
 * failure when called through requestWithRetry. doRequest checks whether requests are blocked and
 * whether the request was cancelled, then builds a form-encoded body from the request's headers
 * map when the type is 2 and opens the connection. It writes the body and, on a 200 response,
 * passes the stream and response headers to the request's parse and then deliver. The streams are
 * closed and the connection is disconnected before doRequest returns or throws.
 */
package com.vivo.mobilead.http;

import android.net.Uri;

import com.vivo.mobilead.manager.AdManager3;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class HttpRequest extends BaseTask {

    /**
     * Source of the URL, type, form map, charset name and cancel flags, and the object that parses
     * and receives the result; set once by the constructor.
     */
    private ApiRequest params;

    public HttpRequest(ApiRequest request) {
        this.params = request;
    }

    /**
     * Makes at most retryTimes attempts; each RequestException from doRequest is logged and
     * counted, and the first successful return ends the loop. With retryTimes 3 and three failures
     * the attempts are 0, 1 and 2, then a RequestException with code 40216 is thrown; zero or a
     * negative count throws it at once with no request made. Unchecked exceptions and errors leave
     * the loop without another attempt.
     */
    public Object requestWithRetry(int retryTimes) throws RequestException {
        int attempt = 0;
        while (attempt < retryTimes) {
            LogUtil.d(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 101) + attempt);
            try {
                return doRequest();
            } catch (RequestException e) {
                LogUtil.e(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 48));
                attempt++;
            }
        }
        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 4));

    }

    public Object doRequest() throws RequestException {
        // The block check runs only when a context is available; with no context the request goes
        // ahead.
        if (AdManager3.getInstance().getContext() != null && NetUtils.isRequestBlocked(AdManager3.getInstance().getContext())) {
            throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 229));
        }

        String url = this.params.getUrl();
        // A request cancelled before being marked done is rejected with its own code 402127, which
        // requestWithRetry still counts as a failed attempt.
        if (this.params.getCancelled() && !this.params.getDone()) {
            throw new RequestException(402127,
                StringDecoder2.decode(new byte[]{}, 106));
        }

        String logInfo = StringDecoder2.decode(new byte[]{}, 126) + url + StringDecoder.decode(new byte[]{}, 58);
        LogUtil.d(StringDecoder2.decode(new byte[]{}, 50), logInfo);
        int type = this.params.getType();
        String encodeBody = null;
        Uri.Builder builder = new Uri.Builder();
        // Only type 2 sends a body: each entry of the request's headers map becomes a URL-encoded
        // query parameter, so the map travels as a form body rather than as HTTP headers. A null
        // map is treated as empty.
        if (type == 2) {
            Map<String, String> headers = this.params.getHeaders();
            if (headers == null) {
                headers = new HashMap<String, String>();
            }

            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();

                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        // encodeBody is read only in the type 2 branch below; for other types the builder has no
        // parameters.
        encodeBody = builder.build().getEncodedQuery();
        String logmsg1 = StringDecoder2.decode(new byte[]{}, 157) + url;
        LogUtil.d(StringDecoder.decode(new byte[]{}, 107), logmsg1);

        HttpURLConnection conn = null;
        BufferedOutputStream os = null;
        OutputStream out = null;
        InputStream is = null;
        Object result = null;
        boolean isSuccessful = false;
        try {
            conn = openConnection2(url);
            // Connect and read timeouts are both 10 seconds (10 * 1000 ms).
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            if (type == 2) {
                conn.setDoOutput(true);
                // HttpURLConnection expects exactly this many bytes, counted here with the default
                // charset, while the bytes written below use the charset named by getKey(), so
                // both encodings must give the same length.
                conn.setFixedLengthStreamingMode(encodeBody.getBytes().length);
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 72));
                out = conn.getOutputStream();
                os = new BufferedOutputStream(out);
                // getKey() is used as a charset name; an unknown name throws
                // UnsupportedEncodingException, which is an IOException and is handled below.
                os.write(encodeBody.getBytes(params.getKey()));
                os.flush();
                os.close();
                // closed streams are not closed again during cleanup
                os = null;
                out.close();
                out = null;
            } else if (type == 1) {
                // Type 1 sends no body; any other type keeps the connection's default method.
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 167));
            }

            // Reading the header fields makes the connection send the request and wait for the
            // response, so connect and timeout failures can surface here.
            Map<String, String> responseHeaders = HttpUtils.toSingleValueMap(conn.getHeaderFields());
            String logmsg2 = StringDecoder2.decode(new byte[]{}, 59);
            LogUtil.d(logmsg2, StringDecoder2.decode(new byte[]{}, 102) + conn.getResponseCode());

            // Only status 200 counts as success; any other code goes to the else branch and ends
            // in the 40216 exception after the connection is released.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                try {
                    // parse consumes the body stream; deliver runs only for a non-null result,
                    // while a null result still marks the call successful and is returned as null.
                    result = this.params.parse(new NetResponse(is, responseHeaders));
                    if (result != null) {
                        this.params.deliver(result);
                    }
                } catch (RequestException e) {
                    // A RequestException from parse or deliver propagates to the outer handlers
                    // instead of being treated as success.
                    throw e;
                }

                isSuccessful = true;
            } else {
                LogUtil.d(StringDecoder.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 230) + isSuccessful);
            }
        } catch (EOFException e) {
            // EOFException is a subclass of IOException, so its handler must come first; both
            // handlers only close streams and fall through to the disconnect and 40216 throw at
            // the end.
            LogUtil.e(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 255),
                    e);
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 58) + ex);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 246),
                            StringDecoder.decode(new byte[]{}, 142) + ex);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 89),
                            StringDecoder.decode(new byte[]{}, 113) + ex);
                }
            }
        } catch (IOException e) {
            // Nothing is rethrown here, so callers see the 40216 exception from the end of the
            // method instead of the IOException itself.
            LogUtil.e(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 199), e);
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 191) + ex);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 218),
                            StringDecoder2.decode(new byte[]{}, 214) + ex);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 202),
                            StringDecoder.decode(new byte[]{}, 52) + ex);
                }
            }
        } catch (Exception e) {
            LogUtil.e(StringDecoder2.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 77), e);
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 238) + ex);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 213),
                            StringDecoder2.decode(new byte[]{}, 71) + ex);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 131),
                            StringDecoder.decode(new byte[]{}, 163) + ex);
                }
            }
            // Only a RequestException is passed on from this handler, after disconnecting; any
            // other exception is swallowed and control reaches the final 40216 throw.
            if (e instanceof RequestException) {
                conn.disconnect();
                throw (RequestException) e;
            }
        } catch (Throwable t) {
            // errors are passed on after releasing the connection
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 198) + ex);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 254),
                            StringDecoder2.decode(new byte[]{}, 51) + ex);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 154),
                            StringDecoder.decode(new byte[]{}, 37) + ex);
                }
            }
            // The null check covers an error raised before the connection was opened.
            if (conn != null) {
                conn.disconnect();
            }
            throw t;
        }

        // On success os and out are already null after the body was written, so only the input
        // stream still needs closing before disconnecting.
        if (isSuccessful) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 111),
                            StringDecoder2.decode(new byte[]{}, 253) + e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            return result;
        }

        // Reached after a non-200 status or a swallowed exception; the connection is released
        // before the failure is reported.
        if (conn != null) {
            conn.disconnect();
        }

        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 30));
    }

    /**
     * Opening does not connect yet; an HTTPS connection gets its TLS socket factory from HttpUtils
     * before any traffic, and a malformed URL raises MalformedURLException, an IOException.
     */
    private HttpURLConnection openConnection2(String url) throws IOException {
        URL realUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
        if (conn instanceof HttpsURLConnection) {
            HttpUtils.setupTlsSocketFactory((HttpsURLConnection) conn);
        }

        return conn;
    }
}
