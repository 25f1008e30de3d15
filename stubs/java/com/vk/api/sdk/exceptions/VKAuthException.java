package com.vk.api.sdk.exceptions;

/** Stand-in for the VK SDK's sign-in failure (see com.vk.api.sdk.VK). */
public class VKAuthException extends Exception {
    public VKAuthException(String message) {
        super(message);
    }
}
