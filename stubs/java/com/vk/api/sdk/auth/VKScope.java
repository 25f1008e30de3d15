package com.vk.api.sdk.auth;

/** Stand-in for the VK SDK's access scopes (see com.vk.api.sdk.VK); only the one the app asks for. */
public enum VKScope {
    EMAIL
}
