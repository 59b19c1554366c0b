/*
 * Immutable pair of a drawer row's title and icon resource ID, set once in the constructor and
 * read through the two getters.
 */
package valrara.cms.base.models;

/**
 * One row of the navigation drawer: its title and the drawable id of its icon (-1 when it has
 * none).
 */
public class NavDrawerItem {
    private final String title;
    private final int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
