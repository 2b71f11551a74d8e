/*
 * Sends a gzip-compressed POST over HTTPS and collects the reply. post opens a connection with a
 * pinned socket factory and strict hostname verifier, then sets timeouts and headers and writes
 * the compressed body. It reads the success or error stream into a ByteStore through a pooled
 * buffer and returns the status code and text in an HttpResult. The connection is kept in an
 * instance field, which each post call replaces, so disconnect can close it.
 */
package com.huawei.updatesdk.net;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.util.ByteStore;
import com.huawei.updatesdk.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.PinnedSocketFactory;

public class HttpClient {

    /**
     * Stays null until the first post; disconnect checks for that.
     */
    private HttpURLConnection connection = null;
    
    /**
     * Only post in the outer class sets these fields: code is the HTTP status and content is the
     * response body as text.
     */
    public static class HttpResult {
        private int code;
        private String content;
        
        public int getCode() {
            return code;
        }
        public String getContent() {
            return content;
        }
    }
    
    public static HttpsURLConnection openHttpsConnection(String strUrl, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        URL url = new URL(strUrl);
        // The cast throws ClassCastException for a non-HTTPS URL, where GrsHttpsConnector returns
        // null instead.
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setSSLSocketFactory(PinnedSocketFactory.getInstance(context));
        // Apache's strict verifier checks the host name against the names in the server
        // certificate.
        connection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return connection;
    }   
    
    // gzip-compresses the request body
    private byte[] compress(byte[] sBuf) {
    	String msg = StringDecoder._se_v1("").intern();
    	String TAG = StringDecoder._se_v1("").intern();
        DataOutputStream ds = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // The gzip stream's internal buffer is sized to the input length.
            ds = new DataOutputStream(new GZIPOutputStream(out, sBuf.length));
            ds.write(sBuf, 0, sBuf.length);
            ds.flush();
        } catch (IOException e) {
            // After a write error the exception is only logged, and any bytes already produced are
            // still returned.
            ErrorLogger.logException(TAG, msg, e);
        } finally {
            // Closing ds finishes the gzip stream and writes its trailer, so toByteArray has to
            // come after this close to get complete data.
            if (ds != null) {
            	try {
            		ds.close();
                } catch (IOException e) {
                	ErrorLogger.logException(TAG, msg, e);
                }
            }
        }
        return out.toByteArray();
    }

    public HttpResult post(String strUrl, String data, String charset, String contentType, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    	HttpResult httpResult = new HttpResult();
    	DataOutputStream dataOutputStream = null;
    	BufferedInputStream inStream = null;
        try {
            // Stored in the field so that disconnect can close it.
            connection = openHttpsConnection(strUrl, context);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // 5 seconds to connect and 10 seconds per read, in milliseconds.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), contentType);

            // All headers and settings must be applied before getOutputStream, because that call
            // starts sending the request.
            dataOutputStream = new DataOutputStream(connection.getOutputStream());
            // The text is encoded with the given charset and then compressed; an unknown charset
            // name throws out of post.
            dataOutputStream.write(compress(data.getBytes(charset)));
            dataOutputStream.flush();
            
            
            // This waits for the server's reply after the body has been sent.
            int code = connection.getResponseCode();
            httpResult.code = code;
            if(code == 200) {
                inStream = new BufferedInputStream(connection.getInputStream());
            } else {
                inStream = new BufferedInputStream(connection.getErrorStream());
            }

            ByteStore buffer = new ByteStore();
            byte[] temp = BufferPool.getInstance().obtain();
            int i;
            // read returns -1 at the end of the stream; each pass appends the i bytes just read,
            // at most 65536.
            while((i = inStream.read(temp)) != -1) {
            	buffer.append(temp, i);
            }
            // Reached only if the loop finishes; if a read throws, the buffer is not returned to
            // the pool.
            BufferPool.getInstance().recycle(temp);
            
            httpResult.content = buffer.asString();
        } finally {
        	if (connection != null) {
        	    connection.disconnect();
        	}
            FileUtils.closeQuietly(dataOutputStream);
            FileUtils.closeQuietly(inStream);
        }
        return httpResult;
    }
    
    /**
     * Disconnects the connection from the most recent post, if there was one, even if that request
     * has already finished.
     */
    public void disconnect() {
    	if (connection != null) {
    		connection.disconnect();
    	}
    }
    
}
