/*
 * Reports a response length and hands the response stream to the image cache, keyed by the request
 * URL. The length starts as the stream's available() count and is replaced by a header value when
 * that header is present and parses as a long. Parsing for every instance runs under one static
 * lock.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.vivo.mobilead.cache2.ImageCache;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 读取响应长度，并将响应流存入缓存
 */
public class CachedRequest extends ApiRequest<CachedRequest.ResponseInfo> {
  private static byte[] lock = new byte[0];
  private String url;

  public CachedRequest(String url, RequestSettings settings) {
    super(1, url, settings);
    this.url = url;
  }

  @Override
  public Map<String, String> getHeaders() {
    return null;
  }

  @Override
  public ResponseInfo parse(NetResponse response) {
    // The lock is static, so parses from all instances run one at a time.
    synchronized (lock) {
      ResponseInfo info = new ResponseInfo();
      try {
        if (null != response && null != response.stream) {
          // Read before the stream goes to the cache, so it counts unread bytes; an IOException
          // leaves length at 0.
          info.length = response.stream.available();
        }
      } catch (IOException ignored) {
        ;
      }

      try {
        // the header's length wins: available() counts only the bytes buffered so far
        if (null != response && null != response.headers) {
          if (response.headers.containsKey(StringDecoder2.decode(new byte[]{}, 115))) {
            String length = response.headers.get(StringDecoder.decode(new byte[]{}, 168));
            if (!TextUtils.isEmpty(length)) {
              // A non-numeric header throws NumberFormatException, which is caught below, so the
              // available() count stays.
              info.length = Long.parseLong(length);
            }
          }
        }
      } catch (Exception ignored) {
        ;
      }

      if (null != response && null != response.stream) {
        // Runs after both length reads, so the cache gets the stream only once the length has been
        // measured.
        ImageCache.getInstance().putFile(this.url, response.stream);
      }

      return info;
    }
  }

  public static class ResponseInfo {
    public long length;
  }

}
