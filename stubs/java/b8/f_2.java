package b8;

/** Stand-in for the VK SDK's sign-in failure (see y7.g_2). */
public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }
}
