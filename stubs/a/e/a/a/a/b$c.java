package a.e.a.a.a;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Stands in for the secure SSL socket factory of Huawei's network kit (shrunk name b$c; the
 * library is not on Maven Central): a(Context) gives a TLS socket factory that trusts what
 * {@link b$d} trusts, and declares the exceptions ClientProvider catches.
 */
public class b$c {
    public static SSLSocketFactory a(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[] {new b$d(context)}, null);
        return tls.getSocketFactory();
    }
}
