/*
 * Holds one lazily created Retrofit with a Gson converter, shared by both list services.
 */
package com.brilebex.tvfreeprofe;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the channel and notification lists (GetDataService, GetDataService2).
 */
public class RetrofitClientInstance {

    private static Retrofit retrofit;
    private static final String BASE_URL = "http://www.tvservice.example/";

    public static Retrofit getRetrofitInstance() {
        // Built on the first call and reused afterwards. Services created from it resolve their
        // relative paths against BASE_URL, which Retrofit requires to end with a slash.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
