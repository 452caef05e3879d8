// Stand-in for the context-menu library's long-click listener, which no registry here serves.
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemLongClickListener {

    void onMenuItemLongClick(View clickedView, int position);
}
