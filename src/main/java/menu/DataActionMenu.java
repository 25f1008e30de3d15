package menu;

/** One action menu item: the id sent to the game, its icon and its caption. */
public final class DataActionMenu {
    public final int id;
    public final int icon;
    public final String name;

    public DataActionMenu(int id, int icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }
}
