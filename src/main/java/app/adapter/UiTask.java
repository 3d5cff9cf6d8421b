/*
 * Bundles three values with a task type into one Runnable. Type 0 applies archive, unarchive or
 * delete to each given package in storage by tracking code and then reports back through the
 * callbacks. Types 1 and 2 copy a dialog's title and message into two text views.
 */
package app.adapter;

import android.widget.TextView;

import com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments;
import com.valdara.rastreiocorreios.models.EncomendaModel;

import app.dao.PackageDao;
import app.dialog.ConfirmDialog;
import app.dialog.SimpleAlertDialog;

import java.util.Iterator;
import java.util.List;

// Deferred task; taskType tells which constructor built it and which work run() does
public final class UiTask implements Runnable {
   /**
    * Holds 0, 1 or 2; run() casts first, second and third according to it, so the objects must
    * match the constructor that set the type.
    */
   public final int taskType;
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * EncomendaAdapter.removeEncomendas builds this with the models it took off the screen.
    */
   public UiTask(List encomendas, EncomendaAdapter.ActionType action, ListaEncomendasFragments.ListaEncomendasCallbacks callbacks) {
      this.taskType = 0;
      this.first = encomendas;
      this.second = action;
      this.third = callbacks;
   }

   public UiTask(ConfirmDialog dialog, TextView titleView, TextView messageView) {
      this.taskType = 1;
      this.first = dialog;
      this.second = titleView;
      this.third = messageView;
   }

   public UiTask(SimpleAlertDialog dialog, TextView titleView, TextView messageView) {
      this.taskType = 2;
      this.first = dialog;
      this.second = titleView;
      this.third = messageView;
   }

   @Override
   public final void run() {
      switch (this.taskType) {
         case 0:
            List encomendas = (List)this.first;
            EncomendaAdapter.ActionType action = (EncomendaAdapter.ActionType)this.second;
            ListaEncomendasFragments.ListaEncomendasCallbacks callbacks = (ListaEncomendasFragments.ListaEncomendasCallbacks)this.third;
            Iterator iterator = encomendas.iterator();

            while(iterator.hasNext()) {
               EncomendaModel encomenda = (EncomendaModel)iterator.next();
               // Each package is addressed by its tracking code: delete removes it, archive sets
               // the archived flag to 1 and unarchive sets it to 0.
               switch (action) {
                  case EXCLUIR:
                     PackageDao.deletePackage(encomenda.get_codRastreio());
                     break;
                  case ARQUIVAR:
                     PackageDao.updateArchived(encomenda.get_codRastreio(), 1);
                     break;
                  case DESARQUIVAR:
                     PackageDao.updateArchived(encomenda.get_codRastreio(), 0);
               }
            }

            // onResult is called once, with null, after the whole list has been processed.
            callbacks.onResult(null);
            return;
         case 1:
            ConfirmDialog confirmDialog = (ConfirmDialog)this.first;
            TextView confirmTitleView = (TextView)this.second;
            TextView confirmMessageView = (TextView)this.third;
            confirmTitleView.setText(confirmDialog.title);
            confirmMessageView.setText(confirmDialog.message);
            break;
         case 2:
            SimpleAlertDialog alertDialog = (SimpleAlertDialog)this.first;
            TextView alertTitleView = (TextView)this.second;
            TextView alertMessageView = (TextView)this.third;
            alertTitleView.setText(alertDialog.titulo);
            alertMessageView.setText(alertDialog.mensagem);
            break;
      }

   }
}
