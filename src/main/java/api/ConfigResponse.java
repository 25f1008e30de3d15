package api;

/**
 * The API config: the addresses of each service, the client version to run and the game archive.
 */
public class ConfigResponse {
    public String authApi;
    public String registerApi;
    public String serversApi;
    public String newsApi;
    public String donateApi;
    public String filesApi;
    public String forumApi;
    public String updateApi;
    public String supportApi;
    public String rulesApi;
    public Number targetClientVersion;
    public String gameUrl;
}
