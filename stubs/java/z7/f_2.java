package z7;

/** Stand-in for the VK SDK's access scopes (see y7.g_2); only the one the app asks for. */
public enum f_2 {
    EMAIL
}
