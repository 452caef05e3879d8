// Stand-in for the context-menu library's ContextMenuDialogFragment, which no registry here serves:
// a plain dialog with a row (icon and title, actionBarSize high) for each MenuObject, without the library's animations.
package com.yalantis.contextmenu.lib;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;

public class ContextMenuDialogFragment extends DialogFragment {

    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private MenuParams menuParams;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        // Unlike the library, which passes the params in the fragment's arguments, this stub keeps
        // them only in a field, so a fragment that the system recreates has null menuParams here.
        fragment.menuParams = menuParams;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(menuParams.closableOutside);
        LinearLayout menu = new LinearLayout(getActivity());
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < menuParams.menuObjects.size(); i++) {
            final int position = i;
            MenuObject menuObject = menuParams.menuObjects.get(i);
            LinearLayout row = new LinearLayout(getActivity());
            ImageView icon = new ImageView(getActivity());
            if (menuObject.bitmap != null) {
                icon.setImageBitmap(menuObject.bitmap);
            } else {
                icon.setImageResource(menuObject.resource);
            }
            row.addView(icon, menuParams.actionBarSize, menuParams.actionBarSize);
            TextView title = new TextView(getActivity());
            title.setText(menuObject.title);
            title.setTextColor(0xFF212121);
            title.setPadding(menuParams.actionBarSize / 4, menuParams.actionBarSize / 4, menuParams.actionBarSize / 4, 0);
            row.addView(title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof OnMenuItemClickListener) {
                        ((OnMenuItemClickListener) getActivity()).onMenuItemClick(v, position);
                    }
                    dismiss();
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getActivity() instanceof OnMenuItemLongClickListener) {
                        ((OnMenuItemLongClickListener) getActivity()).onMenuItemLongClick(v, position);
                    }
                    return true;
                }
            });
            menu.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, menuParams.actionBarSize);
        }
        return menu;
    }
}
