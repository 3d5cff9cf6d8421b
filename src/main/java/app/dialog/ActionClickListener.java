/*
 * Routes a click from one of five dialog classes to that dialog's action. The action is chosen by
 * the kind that the matching constructor fixed. Each constructor stores its dialog as target, and
 * onClick casts target back to the class for that kind, so kind and target type must always agree.
 * Kinds 0, 3 and 5 just dismiss their dialog. The others start an account logout sync, open a
 * document picker, or launch the barcode scanner.
 */
package app.dialog;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import app.billing.TaskDispatcher;
import app.session.SessionManager;
import app.sync.LogoutTask;
import app.sync.SyncStep;
import app.sync.SyncTask;
import app.ui.listeners.MultiCallback;
import result.ActivityResultHelper;

import com.valdara.rastreiocorreios.MainActivity;
import com.valdara.rastreiocorreios.barcodescanning.LeitorCodigoBarraActivity;
import com.valdara.rastreiocorreios.mercadolivre.MercadoLivreActivity;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {

	public final Object target;

	/**
	 * Selects the onClick branch. Each constructor sets one fixed value; for example, the
	 * ConfirmDialog constructor sets 2 and the IncluirEncomendaDialog constructor sets 4.
	 */
	public final int kind;

	public ActionClickListener(AutoStartDialog target) {
		super();
		this.kind = 0;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (this.kind) {
			case 0:
				final AutoStartDialog dialog = (AutoStartDialog) this.target;
				dialog.dialog.dismiss();
				break;

			case 1:
				final MercadoLivreConfigDialog configDialog = (MercadoLivreConfigDialog) this.target;
				// The callback is registered on the shared SessionManager before the logout task
				// is built, replacing any callback stored there earlier.
				final SessionManager.AccountCallback callback = new UnlinkAccountCallback(configDialog);
				SessionManager.getInstance().accountCallback = callback;
				final SessionManager session = SessionManager.getInstance();
				// With no session there is nothing to log out, but the dialog is still dismissed
				// below.
				if (session.session != null) {
					final ArrayList<SyncStep> syncSteps = new ArrayList<>();
					final LogoutTask logoutTask = new LogoutTask(session.session.tokens.accessToken, MercadoLivreActivity.CLIENT_ID);
					final TaskDispatcher listener = new TaskDispatcher(session);
					logoutTask.listener = listener;
					syncSteps.add(logoutTask);
					// The logout runs as the single step of a SyncTask on the thread-pool
					// executor, so onClick returns and dismisses without waiting for it.
					final SyncTask syncTask = new SyncTask();
					syncTask.steps = syncSteps;
					syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				configDialog.dialog.dismiss();
				break;
			case 2:
				final ConfirmDialog confirmDialog = (ConfirmDialog) this.target;
				// Assumes the confirm dialog's callback is a MultiCallback whose target is an
				// ActivityResultHelper; any other callback throws ClassCastException here.
				final ActivityResultHelper helper = (ActivityResultHelper) ((MultiCallback)confirmDialog.callback).target;
				final Intent openIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				openIntent.addCategory(Intent.CATEGORY_OPENABLE);
				openIntent.setType("*/*");
				// The chosen document comes back to that activity's onActivityResult under request
				// code 11.
				helper.activity.startActivityForResult(openIntent, 11);
				confirmDialog.dialog.dismiss();
				break;

			case 3:
				final CreateBackupDialog backupDialog = (CreateBackupDialog) this.target;
				backupDialog.dialog.dismiss();
				break;

			case 4:
				final IncluirEncomendaDialog incluirDialog = (IncluirEncomendaDialog) this.target;
				// Unlike the other branches, this one leaves the dialog open. The dialog's context
				// must be a MainActivity, or the cast below throws.
				final Intent scanIntent = new Intent(incluirDialog.context, LeitorCodigoBarraActivity.class);
				((MainActivity) incluirDialog.context).startActivityForResult(scanIntent, 3);
				break;

			case 5:
				final RestoreBackupDialog restoreDialog = (RestoreBackupDialog) this.target;
				restoreDialog.dialog.dismiss();
				break;
		}

	}

	public ActionClickListener(IncluirEncomendaDialog target) {
		super();
		this.kind = 4;
		this.target = target;
	}

	public ActionClickListener(CreateBackupDialog target) {
		super();
		this.kind = 3;
		this.target = target;
	}

	public ActionClickListener(RestoreBackupDialog target) {
		super();
		this.kind = 5;
		this.target = target;
	}

	public ActionClickListener(ConfirmDialog target) {
		super();
		this.kind = 2;
		this.target = target;
	}

	public ActionClickListener(MercadoLivreConfigDialog target) {
		super();
		this.kind = 1;
		this.target = target;
	}

}
