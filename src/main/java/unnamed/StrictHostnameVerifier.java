package unnamed;

import javax.net.ssl.HostnameVerifier;

/** Checks the host name against the server certificate, with no wildcard below the first level. */
public class StrictHostnameVerifier extends org.apache.http.conn.ssl.StrictHostnameVerifier implements HostnameVerifier {
}
