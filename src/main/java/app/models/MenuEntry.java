/*
 * Plain holder of a menu id and the selection it opens, with getters only.
 */
package app.models;

/** An entry of the app's menu: its id and the selection it opens. */
public class MenuEntry {
    public String menuId, selection;

    public String getMenuId() { return menuId; }
    public String getSelection() { return selection; }
}
