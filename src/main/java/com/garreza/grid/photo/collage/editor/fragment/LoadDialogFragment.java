/*
 * Hosts a LoadingDialog inside a DialogFragment, so the fragment manager shows it and restores it
 * across configuration changes. onCreateDialog builds the dialog, and both show overloads only
 * forward to the base class.
 */
package com.garreza.grid.photo.collage.editor.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garreza.grid.photo.collage.editor.dialog.LoadingDialog;

public class LoadDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Callers must attach an arguments bundle before showing, because getArguments() returns
        // null otherwise and this line would throw.
        getArguments().getString("text");
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        if (Build.VERSION.SDK_INT >= 14) {
            // A dim amount of 0 leaves the screen behind the loading indicator at full brightness.
            loadingDialog.getWindow().setDimAmount(0.0f);
        }
        // Taps outside the dialog do not dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }

    @Override
    public int show(FragmentTransaction fragmentTransaction, String str) {
        return super.show(fragmentTransaction, str);
    }
}
