/*
 * Extracts hosts from URLs and checks URLs and paths against allow-lists. getHost parses network
 * URLs with java.net.URL after a regex rewrite. normalizeUrl reduces network URLs to their host
 * and leaves other strings unchanged, so allowed domains may be given as full URLs or bare hosts.
 * matchesDomain and hostEquals compare a URL's host with one normalized domain. The methods taking
 * arrays loop over the list, return true on the first match, and return false for a null or empty
 * list. Failures are logged and reported as false, null or an empty string.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UrlUtils {

    // Network URLs are reduced to their host, anything else is returned unchanged.
    public static String normalizeUrl(String url) {
        // Null or empty input is logged and returns null, unlike getHost, which returns its input.
        if (TextUtils.isEmpty(url)) {
            LogUtil.warn(StringDecoder._se_v1("").intern(), StringDecoder
                ._se_v1("")
                .intern());
            return null;
        }

        // Strings without an http or https scheme, such as a bare host, come back unchanged.
        if (!URLUtil.isNetworkUrl(url)) {
            return url;
        }

        return getHost(url);
    }

    @TargetApi(9)
    public static String getHost(String urlStr) {
        // Null or empty input is logged and returned as is, so callers may receive null from here.
        if (TextUtils.isEmpty(urlStr)) {
            LogUtil.warn(StringDecoder._se_v1("").intern(), StringDecoder
                ._se_v1("")
                .intern());
            return urlStr;
        }
        try {
            // A non-network URL yields an empty string, which callers treat as no host through
            // TextUtils.isEmpty.
            if (!URLUtil.isNetworkUrl(urlStr)) {
                LogUtil.error(StringDecoder._se_v1("").intern(), StringDecoder
                    ._se_v1("")
                    .intern());
                return "";
            }

            // A regex replacement rewrites the input before parsing. A MalformedURLException is
            // logged and also ends in an empty string.
            String preHandleUrl = urlStr.replaceAll(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern()
            );
            URL url = new URL(preHandleUrl);
            return url.getHost();
        } catch (MalformedURLException e) {
            LogUtil.error(StringDecoder._se_v1("").intern(), StringDecoder
                ._se_v1("")
                .intern() + e.getMessage());
        }
        return "";
    }

    public static boolean matchesAnyPath(String path, String[] allowedDomains) {
        // A null or empty list allows nothing.
        if (allowedDomains == null || allowedDomains.length == 0) {
            LogUtil.error(
                StringDecoder._se_v1("").intern(),
                StringDecoder
                    ._se_v1("")
                    .intern()
            );
            return false;
        }

        for (String allowedDomain : allowedDomains) {
            if (isDirectChildPath(path, allowedDomain)) {
                return true;
            }
        }
        return false;
    }

    // Matches the allowed path itself, paths below it, or exactly one extra segment for a wildcard ending.
    public static boolean isDirectChildPath(String path, String allowedPath) {
        // A null or empty value on either side never matches.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(allowedPath)) {
            return false;
        }

        // A path containing either of two fixed substrings is rejected before any prefix check.
        if (path.contains(StringDecoder._se_v1("").intern())
            || path.contains(StringDecoder._se_v1("").intern())) {
            Log.e(
                StringDecoder._se_v1("").intern(),
                StringDecoder
                    ._se_v1("")
                    .intern()
            );
            return false;
        }

        // The path is accepted when it equals allowedPath, or when it starts with allowedPath
        // followed by one of two fixed suffixes.
        if (
            allowedPath.equals(path)
                || path.startsWith(allowedPath + StringDecoder._se_v1("").intern())
                || path.startsWith(allowedPath + StringDecoder._se_v1("").intern())
        ) {
            return true;
        }

        // In this case the segment counts are compared through Uri.parse. Example: an allowed path
        // with 2 segments accepts a path with 3 segments that starts with it textually, but
        // rejects one with 4.
        if (allowedPath.endsWith(StringDecoder._se_v1("").intern())) {
            List<String> allowedParts = Uri.parse(allowedPath).getPathSegments();
            List<String> pathParts = Uri.parse(path).getPathSegments();
            if (pathParts.size() - allowedParts.size() == 1
                && path.startsWith(allowedPath)) {
                return true;
            }
        }

        return false;
    }

    public static boolean matchesAnyDomain(String userUrl, String[] allowedDomains) {
        if (allowedDomains == null || allowedDomains.length == 0) {
            LogUtil.error(
                StringDecoder._se_v1("").intern(),
                StringDecoder
                    ._se_v1("")
                    .intern()
            );
            return false;
        }

        for (String domain : allowedDomains) {
            if (matchesDomain(userUrl, domain)) {
                return true;
            }
        }

        return false;
    }

    // The host of the url matches the domain itself or one of its subdomains.
    public static boolean matchesDomain(String url, String domain) {
        // The url is reduced to its host, while domain goes through normalizeUrl, so a full URL or
        // a bare host both work as the domain.
        String host = getHost(url);

        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            LogUtil.error(StringDecoder._se_v1("").intern(), StringDecoder
                ._se_v1("")
                .intern());
            return false;
        }
        domain = normalizeUrl(domain);
        if (TextUtils.isEmpty(domain)) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder
                ._se_v1("")
                .intern());
            return false;
        }
        if (domain.equals(host)) {
            return true;
        } else {
            // A suffix match alone is not enough. The leftover prefix must end with a fixed string
            // and match a fixed pattern. Example: for a 15-character host and an 11-character
            // domain, the first 4 characters are checked.
            if (host.endsWith(domain)) {
                try {
                    String subDomain = host.substring(0, host.length() - domain.length());
                    if (!subDomain.endsWith(StringDecoder._se_v1("").intern())) {
                        return false;
                    }
                    if (subDomain.matches(StringDecoder._se_v1("").intern())) {
                        return true;
                    }
                } catch (IndexOutOfBoundsException e) {
                    LogUtil.error(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("")
                            .intern() + e.getMessage()
                    );
                } catch (Exception e) {
                    LogUtil.error(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("")
                            .intern() + e.getMessage()
                    );
                }
            }

            return false;
        }

    }

    // The host of the url must be exactly the domain.
    public static boolean hostEquals(String url, String domain) {
        // Empty inputs are rejected before any parsing. The normalizeUrl below returns null only
        // for an empty domain, so the null case never reaches TextUtils.equals.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder
                ._se_v1("")
                .intern());
            return false;
        }
        return TextUtils.equals(getHost(url), normalizeUrl(domain));
    }

    public static boolean hostEqualsAny(String userUrl, String[] allowedDomains) {
        if (allowedDomains == null || allowedDomains.length == 0) {
            LogUtil.error(StringDecoder._se_v1("").intern(), StringDecoder
                ._se_v1("")
                .intern());
            return false;
        }

        // Stops at the first domain whose host matches exactly.
        for (String domain : allowedDomains) {
            if (hostEquals(userUrl, domain)) {
                return true;
            }
        }

        return false;
    }

}
