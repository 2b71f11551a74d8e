package unnamed;

/** Stand-in for an OkHttp type (renamed into this package): a type only, as its callers use it. */
public interface Authenticator {
}
