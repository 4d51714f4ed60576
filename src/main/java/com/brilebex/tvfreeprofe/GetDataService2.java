package com.brilebex.tvfreeprofe;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * A Retrofit GET on a fixed path whose response is converted into a list of RetroPhoto2.
 */
public interface GetDataService2 {

    @GET("/admin/ans/tvapppro/notifiche.php")
    Call<List<RetroPhoto2>> getAllPhotos();
}
