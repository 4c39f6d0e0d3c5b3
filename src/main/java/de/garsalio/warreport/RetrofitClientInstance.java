/*
 * Builds one shared Retrofit instance on the first call and returns that same instance on later
 * calls. Requests go through an OkHttp client with a custom DNS resolver and 30-second connect,
 * read and write timeouts. Responses are parsed as JSON with Gson.
 */
package de.garsalio.warreport;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    private static Retrofit retrofit;
    /**
     * A JVM system property with this key overrides the base URL; otherwise the default applies.
     */
    private final static String BASE_URL = System.getProperty("warreport.api.url", "https://api.service.example");

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .dns(new MyDNS())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
