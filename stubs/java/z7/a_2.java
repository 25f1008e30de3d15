package z7;

/** Stand-in for the VK SDK's access token (see y7.g_2): b() token, c() e-mail, e() user id. */
public final class a_2 {
    private final long userId;
    private final String token;
    private final String email;

    public a_2(long userId, String token, String email) {
        this.userId = userId;
        this.token = token;
        this.email = email;
    }

    public String b() {
        return token;
    }

    public String c() {
        return email;
    }

    public long e() {
        return userId;
    }
}
