package api;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The launcher's API: the config (relative to the base address), then the server list and the game
 * file list at the addresses the config gives.
 */
public interface ApiService {
    @GET("config")
    Call<ConfigResponse> getConfig();

    @GET
    Call<ArrayList<Server>> getServers(@Url String url);

    @GET
    Call<ArrayList<FileEntry>> getFilesList(@Url String url);
}
