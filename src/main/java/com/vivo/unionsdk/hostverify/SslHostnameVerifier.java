/*
 * Checks whether a host name matches the leaf certificate of a TLS session. Hosts matching
 * IP_PATTERN are compared case-insensitively with iPAddress subject alternative names. Other hosts
 * must be ASCII and match a dNSName subject alternative name, either exactly or through a single
 * wildcard in the leading label. The certificate's common name is not consulted, and
 * strictWildcard additionally rejects wildcards whose remainder has no dot.
 */
package com.vivo.unionsdk.hostverify;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import textcodec.runtime.support.decoding.core.AltStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public final class SslHostnameVerifier implements HostnameVerifier {

    /**
     * Decides whether a host is checked against IP or DNS alternative names.
     */
    private static final Pattern IP_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, 47));
    /**
     * When true, a wildcard pattern whose part after the first two characters has no dot is
     * rejected.
     */
    private final boolean strictWildcard;

    public SslHostnameVerifier(boolean strictWildcard) {
        this.strictWildcard = strictWildcard;
    }

    public static boolean isIpAddress(String str) {
        return IP_PATTERN.matcher(str).matches();
    }

    private boolean verifyIpAddress(String str, X509Certificate x509Certificate) {
        // 7 = iPAddress subject alternative name
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        // IP entries need an exact match; no wildcard applies to them.
        for (int i = 0; i < size; i++) {
            if (str.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesCertificate(String str, X509Certificate x509Certificate) {
        return isIpAddress(str) ? verifyIpAddress(str, x509Certificate) : verifyDnsName(str, x509Certificate);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            // Only the first (leaf) certificate is checked. An unverified peer raises an
            // SSLException subclass, which yields false.
            return matchesCertificate(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }

    private boolean verifyDnsName(String str, X509Certificate x509Certificate) {
        if (!isAsciiHostname(str)) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale.
        String lowerCase = str.toLowerCase(Locale.US);
        // 2 = dNSName subject alternative name
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDomainName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each alternative-name entry is a list of an Integer type followed by its value. Only string
     * values whose type equals i are kept. A null collection or a parse error gives an empty list,
     * so the match fails instead of throwing.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == i) {
                        String str = (String) list.get(1);
                        if (str != null) {
                            arrayList.add(str);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }

    private boolean matchDomainName(String host, String pattern) {
        String normalizedPattern;
        // Null or empty inputs never match, and neither do inputs that start or end with the fixed
        // strings checked here.
        if (host == null || host.length() == 0 || host.startsWith(AltStringDecoder.decode(new byte[]{65}, 111)) || host.endsWith(AltStringDecoder.decode(new byte[]{30, 48}, 48)) || pattern == null || pattern.length() == 0 || pattern.startsWith(AltStringDecoder.decode(new byte[]{86}, 120)) || pattern.endsWith(AltStringDecoder.decode(new byte[]{-101, -75}, 181))) {
            return false;
        }
        if (!host.endsWith(AltStringDecoder.decode(new byte[]{57}, 23))) {
            // Both sides get a trailing '.', so "example.com" and "example.com." compare alike.
            host = host + '.';
        }
        if (!pattern.endsWith(StringDecoder.decode(new byte[]{}, 197))) {
            normalizedPattern = pattern + '.';
        } else {
            normalizedPattern = pattern;
        }
        // The pattern comes from the certificate, so it gets the same ASCII check as the host.
        if (!isAsciiHostname(normalizedPattern)) {
            return false;
        }
        String lowerCase = normalizedPattern.toLowerCase(Locale.US);
        if (!lowerCase.contains(AltStringDecoder.decode(new byte[]{-1}, 213))) {
            return host.equals(lowerCase);
        }
        // wildcard only allowed as the leading label, and only once
        if (lowerCase.startsWith(AltStringDecoder.decode(new byte[]{}, 25)) && lowerCase.indexOf(42, 1) == -1) {
            // For example, "*.example.com." has 14 characters, so "example.com." (12 characters)
            // is rejected before any suffix test.
            if (host.length() < lowerCase.length()) {
                return false;
            }
            if (StringDecoder.decode(new byte[]{}, 242).equals(lowerCase)) {
                return false;
            }
            // "*.com." leaves "com", which has no '.', and is rejected. "*.example.com." leaves
            // "example.com" and passes.
            if (this.strictWildcard) {
                if (lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                    return false;
                }
            }
            // Dropping the '*' leaves ".example.com.", which the host must end with.
            String substring = lowerCase.substring(1);
            if (!host.endsWith(substring)) {
                return false;
            }
            // the wildcard must not match across a label boundary
            int length = host.length() - substring.length();
            if (length > 0 && host.lastIndexOf(46, length - 1) != -1) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Rejects null, space, control characters and anything from 127 up. It does not check any
     * other hostname syntax.
     */
    public static boolean isAsciiHostname(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
