/*
 * Lazily builds one OkHttpClient and hands it out through a synchronized static getter. The first
 * call creates the single ClientProvider, which sets 5000 connect, read and write timeouts, an SSL
 * socket factory built from the context, and the h.a interceptor. If one of the caught security or
 * IO exceptions occurs, it is logged and a plain client with only the interceptor is built
 * instead.
 */
package com.huawei.agconnect.common.network;

import a.e.a.a.a.b$c;
import a.e.a.a.a.b$d;

import android.content.Context;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.credential.a.h;
import com.huawei.agconnect.https.OKHttpBuilder;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

class ClientProvider {
    private OkHttpClient client;

    private static ClientProvider instance;

    private ClientProvider(Context context) {
        initClient(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one provider. The context is used
     * only on the first call; later calls ignore it and return the same client.
     */
    static synchronized OkHttpClient getClient(Context context) {
        if (instance == null) {
            instance = new ClientProvider(context);
        }
        return instance.client;
    }

    private void initClient(Context context) {
        try {
            // The 5000 values are passed to OKHttpBuilder as given. The client field stays null if
            // any step throws, and the finally block checks for that.
            client = new OKHttpBuilder().connectTimeout(5000L)
                .readTimeout(5000L)
                .writeTimeout(5000L)
                .sslSocketFactory(b$c.a(context), new b$d(context))
                .addInterceptor(h.a)
                .build();
        } catch (IOException ex) {
            Logger.e("Client", "IOException", ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.e("Client", "NoSuchAlgorithmException", ex);
        } catch (CertificateException ex) {
            Logger.e("Client", "CertificateException", ex);
        } catch (KeyStoreException ex) {
            Logger.e("Client", "KeyStoreException", ex);
        } catch (IllegalAccessException ex) {
            Logger.e("Client", "IllegalAccessException", ex);
        } catch (KeyManagementException ex) {
            Logger.e("Client", "KeyManagementException", ex);
        } finally {
            // fall back to a client without the custom SSL settings and timeouts
            if (client == null) {
                client = new OKHttpBuilder().addInterceptor(h.a).build();
            }
        }
    }
}
