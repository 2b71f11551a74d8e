package unnamed;

import java.util.Objects;

/** Stand-in for OkHttp's HttpUrl (renamed into this package): scheme, host and port. */
public final class Url {
    private final String scheme;
    private final String host;
    private final int port;

    private Url(Builder builder) {
        this.scheme = builder.scheme;
        this.host = builder.host;
        this.port = builder.port;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Url)) {
            return false;
        }
        Url that = (Url) other;
        return Objects.equals(scheme, that.scheme) && Objects.equals(host, that.host) && port == that.port;
    }

    @Override
    public int hashCode() {
        return Objects.hash(scheme, host, port);
    }

    public static final class Builder {
        private String scheme;
        private String host;
        private int port = -1;

        public Builder scheme(String scheme) {
            this.scheme = Objects.requireNonNull(scheme, "scheme == null");
            return this;
        }

        public Builder host(String host) {
            this.host = Objects.requireNonNull(host, "host == null");
            return this;
        }

        public Builder port(int port) {
            if (port <= 0 || port > 65535) {
                throw new IllegalArgumentException("unexpected port: " + port);
            }
            this.port = port;
            return this;
        }

        public Url build() {
            if (host == null) {
                throw new IllegalStateException("host == null");
            }
            return new Url(this);
        }
    }
}
