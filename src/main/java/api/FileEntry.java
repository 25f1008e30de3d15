package api;

/**
 * One game file of the server's list: its path below the game folder and its md5 (in size).
 */
public class FileEntry {
    public String path;
    public String size;
}
