/*
 * Hosts a plain ProgressDialog inside a DialogFragment, so the fragment manager shows it and
 * restores it across configuration changes. Unlike the loading variant, it reads no arguments, and
 * its show overloads only forward to the base class.
 */
package com.garreza.grid.photo.collage.editor.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProcessDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        if (Build.VERSION.SDK_INT >= 14) {
            // The window behind the progress dialog is not darkened.
            progressDialog.getWindow().setDimAmount(0.0f);
        }
        // An outside tap cannot close the dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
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
