package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.CommandHandler;

import workcore.WorkLogger;

import workimpl.WorkManagerInstance;

import workmodel.PreferenceEntry;
import workmodel.PreferenceStore;
import workmodel.PreferenceStoreImpl;
import workmodel.SystemIdEntry;
import workmodel.SystemIdStoreImpl;

import workutil.SystemIdGenerator;

/**
 * {@link AlarmScheduler} handles logic to schedule alarms
 */
public class AlarmScheduler {

    /**
     * Tag for the debug log written when an existing alarm is cancelled.
     */
    public static final String LOG_TAG = WorkLogger.tag("Alarms");

    /**
     * Schedules work using alarms
     *
     * @param context     The application's context
     * @param workManager The instance of {@link WorkManagerInstance} used to get
     *                    {@link WorkDatabase}
     * @param workSpecId  The work spec id
     * @param triggerAt   The time to trigger the alarm at
     */
    public static void scheduleAlarm(Context context, WorkManagerInstance workManager, String workSpecId, long triggerAt) {

        WorkDatabase workDatabase = workManager.workDatabase;
        // The cast requires the DAO to be a SystemIdStoreImpl; any other type throws
        // ClassCastException.
        SystemIdStoreImpl workSpecDao = (SystemIdStoreImpl) workDatabase.systemIdInfoDao();
        SystemIdEntry workSpec = workSpecDao.getSystemIdInfo(workSpecId);
        // Reusing the stored id keeps the PendingIntent request code equal to the one of any alarm
        // already set for this work spec.
        if (workSpec != null) {
            // The SystemId exists, it's safe to cancel an existing alarm if it exists.
            int existingId = workSpec.systemId;
            // Cancel before set. cancelAlarm does nothing when no matching PendingIntent exists.
            cancelAlarm(context, workSpecId, existingId);
            setAlarm(context, workSpecId, existingId, triggerAt);
        } else {
            // The SystemId does not exist, so get the next one from DB.
            int nextAlarmManagerId;
            // The class lock and the transaction make the read, increment and write one step, so
            // two callers holding this lock never get the same id.
            synchronized (SystemIdGenerator.class) {
                workDatabase.beginTransaction();
                try {
                    Long storedId = ((PreferenceStoreImpl) workDatabase.preferenceDao())
                            .getLongValue("next_alarm_manager_id");
                    // Null until the preference is first stored, so the first id handed out is 0.
                    if (storedId != null) {
                        nextAlarmManagerId = storedId.intValue();
                    } else {
                        nextAlarmManagerId = 0;
                    }
                    // Wraps around to 0 after Integer.MAX_VALUE.
                    int followingId = nextAlarmManagerId != Integer.MAX_VALUE ? nextAlarmManagerId + 1 : 0;
                    PreferenceStore preferenceDao = workDatabase.preferenceDao();
                    // Stores the id after the one used. For example, a stored 7 yields 7 and
                    // stores 8, and Integer.MAX_VALUE yields MAX_VALUE and stores 0.
                    PreferenceEntry preference = new PreferenceEntry("next_alarm_manager_id", followingId);
                    ((PreferenceStoreImpl) preferenceDao).insertPreference(preference);
                    // Without this call, endTransaction rolls back and the counter is not
                    // advanced.
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
            }
            // Save it.
            workSpecDao.insertSystemIdInfo(new SystemIdEntry(workSpecId, nextAlarmManagerId));
            // Set the alarm.
            setAlarm(context, workSpecId, nextAlarmManagerId, triggerAt);
        }
    }

    /**
     * Cancels existing alarms
     *
     * @param context    The application's context
     * @param workSpecId The work spec id
     * @param alarmId    The id used to delete an alarm
     */
    public static void cancelAlarm(Context context, String workSpecId, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The intent and the alarmId must equal those used in setAlarm, or no PendingIntent
        // matches.
        Intent intent = CommandHandler.createDelayMetIntent(context, workSpecId);
        // FLAG_NO_CREATE returns null rather than creating one, so a missing alarm is skipped.
        PendingIntent pendingIntent =
                PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null && alarmManager != null) {
            WorkLogger.get().debug(LOG_TAG,
                    String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)",
                            workSpecId,
                            alarmId));
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Triggers alarms for a work spec id
     *
     * @param context    The application's context
     * @param workSpecId The work spec id
     * @param alarmId    The id used to trigger an alarm
     * @param triggerAt  The time to trigger the alarm at
     */

    public static void setAlarm(
            Context context, String workSpecId, int alarmId, long triggerAt) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = CommandHandler.createDelayMetIntent(context, workSpecId);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code and intent, so
        // setting it again replaces the earlier alarm.
        PendingIntent pendingIntent =
                PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // With no alarm service, no alarm is set and no error is raised.
        if (alarmManager != null) {
            // triggerAt is wall-clock milliseconds (RTC_WAKEUP), and the alarm wakes the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Exact alarm as of API 19
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            } else {
                // Before API 19, set() is used
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            }
        }
    }
}
