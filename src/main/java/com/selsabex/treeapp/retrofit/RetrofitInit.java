package com.selsabex.treeapp.retrofit;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiPaths service. Every screen makes its own instance, but they all share one
 * OkHttpClient.
 */
public class RetrofitInit {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * ApiPaths' paths all start with "/", so only the scheme, host and port of url are used.
     */
    public ApiPaths retrofitBuilder(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl(url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(ApiPaths.class);
    }

    /**
     * With the system property treeapp.server set (for example http://127.0.0.1:8080/), its
     * scheme, host and port replace those of url; unset, url is returned as it is. The REST
     * service and the chat socket both take their address from here.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("treeapp.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }
}
