// Stand-in for the Udesk chat SDK (cn.udesk.model.NavigationMode): a navigation entry of the chat
// screen (its label and id).
package cn.udesk.model;

public class NavigationMode {

    private final String name;
    private final int id;

    public NavigationMode(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
