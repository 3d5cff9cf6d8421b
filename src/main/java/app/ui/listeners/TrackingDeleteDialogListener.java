/*
 * Confirm handler for deleting the package shown on the details screen: it removes the package by
 * its tracking code, closes the dialog and then goes back as if Back were pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.dao.PackageDao;

import com.valdara.rastreiocorreios.DetalhesEncomendaActivity;

public class TrackingDeleteDialogListener implements DialogInterface.OnClickListener {

    public final DetalhesEncomendaActivity activity;

    public TrackingDeleteDialogListener(DetalhesEncomendaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PackageDao.deletePackage(activity.encomenda.get_codRastreio());
        dialog.dismiss();
        activity.onBackPressed();
    }
}
