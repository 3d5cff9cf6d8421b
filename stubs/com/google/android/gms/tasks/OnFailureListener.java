/*
 * Stand-in for Google Play services tasks: a task that is already complete when handed over.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
