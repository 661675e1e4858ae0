/*
 * When the accuracy warning is confirmed, this dismisses it first and then asks the fragment to
 * open the offline country list, so the warning is gone before the list appears.
 */
package com.garvalix.labs.androidquran.Fragments;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Confirms the accuracy warning and opens the offline country list. */
class OfflineConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {

    private final ChooseLocationFragment fragment;

    OfflineConfirmClickListener(ChooseLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        fragment.showOfflineSelectionDialog();
    }
}
