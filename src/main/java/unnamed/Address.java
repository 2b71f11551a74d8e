/*
 * Holds every setting needed to reach one server: host and port wrapped in a Url, plus the DNS
 * resolver, socket factories, proxy choice, proxy authenticator, protocol and connection-spec
 * lists, and the optional TLS pieces. The constructor builds the Url, rejects nulls for the
 * required collaborators and passes both lists through HttpUtil.immutableList. After construction
 * every field is final and is only read. equals checks the Url first and hands the remaining
 * fields to equalsExceptUrl, and hashCode mixes the same fields, so equal instances hash alike.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;

public final class Address
{
    public final Url url;

    public final Dns dns;

    public final SocketFactory socketFactory;

    public final Authenticator proxyAuthenticator;

    public final List<Protocol> protocols;

    public final List<ConnectionSpec> connectionSpecs;

    public final ProxySelector proxySelector;

    @Nullable
    public final Proxy proxy;

    @Nullable
    public final SSLSocketFactory sslSocketFactory;

    @Nullable
    public final HostnameVerifier hostnameVerifier;

    @Nullable
    public final CertificatePinner certificatePinner;

    public Address(String uriHost, int uriPort, Dns dns, SocketFactory socketFactory, @Nullable SSLSocketFactory sslSocketFactory, @Nullable HostnameVerifier hostnameVerifier,
            @Nullable CertificatePinner certificatePinner, Authenticator proxyAuthenticator, @Nullable Proxy proxy,
            List<Protocol> protocols, List<ConnectionSpec> connectionSpecs,
            ProxySelector proxySelector)
    {
        // The scheme depends only on whether an SSL socket factory was given: non-null picks the
        // first decoded string and null the second. Passing sslSocketFactory therefore also
        // decides the Url's scheme.
        this.url = new Url.Builder()
                .scheme(sslSocketFactory != null ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern())
                .host(uriHost)
                .port(uriPort)
                .build();

        // Each required collaborator is null-checked before it is assigned. A missing one makes
        // the constructor throw NullPointerException, so no partly built Address is returned.
        Objects.requireNonNull(dns, StringDecoder.decode("").intern());
        this.dns = dns;

        Objects.requireNonNull(socketFactory, StringDecoder.decode("").intern());
        this.socketFactory = socketFactory;

        Objects.requireNonNull(proxyAuthenticator, StringDecoder.decode("").intern());
        this.proxyAuthenticator = proxyAuthenticator;

        Objects.requireNonNull(protocols, StringDecoder.decode("").intern());
        this.protocols = HttpUtil.immutableList(protocols);

        Objects.requireNonNull(connectionSpecs, StringDecoder.decode("").intern());
        this.connectionSpecs = HttpUtil.immutableList(connectionSpecs);

        Objects.requireNonNull(proxySelector, StringDecoder.decode("").intern());
        this.proxySelector = proxySelector;

        // These four optional fields are stored without checks. Null is allowed and is later
        // compared and hashed through Objects.equals and Objects.hashCode.
        this.proxy = proxy;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.certificatePinner = certificatePinner;
    }

    @Nullable
    public CertificatePinner getCertificatePinner()
    {
        return this.certificatePinner;
    }

    public List<ConnectionSpec> getConnectionSpecs()
    {
        return this.connectionSpecs;
    }

    public Dns getDns()
    {
        return this.dns;
    }

    /**
     * Compares everything except the Url itself, although the Url's port is still checked at the
     * end, and socketFactory is never compared. Nullable fields go through Objects.equals, so two
     * nulls count as equal. Two addresses that differ only in the Url's other parts therefore
     * match here.
     */
    public boolean equalsExceptUrl(Address address)
    {
        return this.dns.equals(address.dns) && this.proxyAuthenticator.equals(address.proxyAuthenticator)
                && this.protocols.equals(address.protocols)
                && this.connectionSpecs.equals(address.connectionSpecs)
                && this.proxySelector.equals(address.proxySelector)
                && Objects.equals(this.proxy, address.proxy)
                && Objects.equals(this.sslSocketFactory, address.sslSocketFactory)
                && Objects.equals(this.hostnameVerifier, address.hostnameVerifier)
                && Objects.equals(this.certificatePinner, address.certificatePinner)
                && getUrl().port() == address.getUrl().port();
    }

    @Nullable
    public HostnameVerifier getHostnameVerifier()
    {
        return this.hostnameVerifier;
    }

    @Override
    public boolean equals(@Nullable Object object)
    {
        // Anything that is not an Address, including null, is unequal. For an Address the whole
        // Url must match before the remaining fields are checked.
        if (object instanceof Address)
        {
            Address that = (Address) object;
            return this.url.equals(that.url) && this.equalsExceptUrl(that);
        }
        return false;
    }

    public List<Protocol> getProtocols()
    {
        return this.protocols;
    }

    @Nullable
    public Proxy getProxy()
    {
        return this.proxy;
    }

    public Authenticator getProxyAuthenticator()
    {
        return this.proxyAuthenticator;
    }

    @Override
    public int hashCode()
    {
        // Each step multiplies the running value by 31 and adds the next field's hash, starting
        // from 17. Objects.hashCode gives 0 for null optional fields. socketFactory is left out,
        // in line with equals.
        int result = 17;
        result = 31 * result + this.url.hashCode();
        result = 31 * result + this.dns.hashCode();
        result = 31 * result + this.proxyAuthenticator.hashCode();
        result = 31 * result + this.protocols.hashCode();
        result = 31 * result + this.connectionSpecs.hashCode();
        result = 31 * result + this.proxySelector.hashCode();
        result = 31 * result + Objects.hashCode(this.proxy);
        result = 31 * result + Objects.hashCode(this.sslSocketFactory);
        result = 31 * result + Objects.hashCode(this.hostnameVerifier);
        result = 31 * result + Objects.hashCode(this.certificatePinner);
        return result;
    }

    public ProxySelector getProxySelector()
    {
        return this.proxySelector;
    }

    public SocketFactory getSocketFactory()
    {
        return this.socketFactory;
    }

    @Nullable
    public SSLSocketFactory getSslSocketFactory()
    {
        return this.sslSocketFactory;
    }

    public Url getUrl()
    {
        return url;
    }

    @Override
    public String toString()
    {
        // Appends the host and port, then either the explicit proxy or, when there is none, the
        // proxy selector, and then a closing decoded string.
        StringBuilder sb = new StringBuilder();
        sb.append((StringDecoder.decode("").intern())).append(url.host())
                .append(StringDecoder.decode("").intern()).append(url.port());
        if (proxy != null)
        {
            sb.append(StringDecoder.decode("").intern()).append(proxy);
        } else
        {
            sb.append(StringDecoder.decode("").intern())
                    .append(proxySelector);
        }
        sb.append(StringDecoder.decode("").intern());
        return sb.toString();
    }
}
