// Stand-in for the context-menu library's MenuParams, which no registry here serves: how the menu looks and closes.
package com.yalantis.contextmenu.lib;

import java.util.List;

public class MenuParams {

    int actionBarSize;
    List<MenuObject> menuObjects;
    boolean closableOutside;

    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = menuObjects;
    }

    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }
}
