package app.tracking;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.view.View;

import com.valdara.rastreiocorreios.R;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import session.SyncProgress;

import app.dialog.TrackingUpdateDialog;

import components.DeferredProvider;
import components.EmptyProvider;

import inject.DeferredValue;
import inject.ValueProvider;

/**
 * One Runnable for three jobs, chosen by kind. Each constructor fixes kind and the types of target
 * and argument that run() casts to.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(JobInfoSchedulerService target, JobParameters argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(DeferredProvider target, ValueProvider argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(UpdateTask target, SyncProgress argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                UpdateTask task = (UpdateTask) target;
                SyncProgress results = (SyncProgress) argument;
                if (task.isReady()) {
                    TrackingUpdateDialog dialog = task.view;
                    if (dialog != null) {
                        dialog.showResult(dialog.mercadoLivreProgress, dialog.mercadoLivreStatus, R.drawable.ic_status_ok);
                        int updatedCount = results.updatedCount;
                        // Example: 1 gives the singular text, 3 gives "3 novas encomendas
                        // atualizadas", and 0 or less gives the no-update text.
                        String report = updatedCount == 1 ? "1 nova encomenda atualizada"
                                : updatedCount > 0 ? String.format("%s novas encomendas atualizadas", Integer.valueOf(updatedCount))
                                : "Nenhuma nova atualiza\u00e7\u00e3o";
                        dialog.comprasReport.setText(report);
                        dialog.comprasReport.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 1: {
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                // false asks the system not to reschedule the job.
                jobService.jobFinished(jobParameters, false);
                return;
            }
            // Reached only by kind 2, the DeferredProvider constructor.
            default: {
                DeferredProvider provider = (DeferredProvider) target;
                ValueProvider value = (ValueProvider) argument;
                // A value may be provided only once, and the delegate is EmptyProvider until then.
                if (provider.delegate != EmptyProvider.INSTANCE) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredValue.Handler handler;
                // The handler is taken and cleared, and the delegate set, under one lock. The
                // handler then runs after the lock is released.
                synchronized (provider) {
                    handler = provider.handler;
                    provider.handler = null;
                    provider.delegate = value;
                }
                handler.handle(value);
                return;
            }
        }
    }
}
