/*
 * Handles the cancel button of the offline accuracy warning by only dismissing that dialog, so no
 * country list opens and the location stays as it was.
 */
package com.garvalix.labs.androidquran.Fragments;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Closes the accuracy warning. */
class OfflineCancelClickListener implements SweetAlertDialog.OnSweetClickListener {

    private final ChooseLocationFragment fragment;

    OfflineCancelClickListener(ChooseLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
    }
}
