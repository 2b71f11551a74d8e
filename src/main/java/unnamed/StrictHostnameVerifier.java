package unnamed;

/** Host name check of the GRS connections: the platform's strict verifier. */
public class StrictHostnameVerifier extends org.apache.http.conn.ssl.StrictHostnameVerifier {
}
