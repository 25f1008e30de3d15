package z7;

/** Stand-in for the VK SDK's sign-in callback (see y7.g_2): a() signed in, b() failed. */
public interface b_2 {
    void a(a_2 token);

    void b(b8.f_2 error);
}
