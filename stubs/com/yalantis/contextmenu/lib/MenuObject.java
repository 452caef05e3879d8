// Stand-in for the context-menu library's MenuObject, which no registry here serves: one row of the menu.
package com.yalantis.contextmenu.lib;

import android.graphics.Bitmap;

public class MenuObject {

    String title;
    int resource;
    Bitmap bitmap;

    public MenuObject() {
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
