/*
 * Lets a settings list report a row tap together with its view, so one handler serves every row.
 */
package com.garreza.grid.photo.collage.editor.callback;

import android.view.View;

/**
 * Click on a settings row; id is the row's SettingItem id.
 */
public interface OnSettingClickListener {
    void onSettingClick(View view, int id);
}
