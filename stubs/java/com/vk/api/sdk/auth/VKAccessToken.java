/*
 * Holds id, token and email from VK.onActivityResult, unchanged.
 */
package com.vk.api.sdk.auth;

/** Stand-in for the VK SDK's access token (see com.vk.api.sdk.VK). */
public final class VKAccessToken {
    private final long userId;
    private final String accessToken;
    private final String email;

    public VKAccessToken(long userId, String accessToken, String email) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public long getUserId() {
        return userId;
    }
}
