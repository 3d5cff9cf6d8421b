/*
 * Adapts an action-mode callback into the host a dialog expects: results and messages go to the
 * owning fragment's callbacks, the inflater comes from that fragment, and dismissal is ignored.
 */
package com.valdara.rastreiocorreios.fragments;

import android.view.LayoutInflater;

import app.dialog.BaseDialog;

public class CallbackForwarder implements BaseDialog.Host {
	public final ListaEncomendasFragments.ActionModeCallback owner;
	public CallbackForwarder(ListaEncomendasFragments.ActionModeCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(String extra) {
		owner.fragment.callbacks.onResult(extra);
	}
	
	@Override
	public void showMessage(String msg) {
		owner.fragment.callbacks.showMessage(msg);
	}
	
	@Override
	public void onDialogDismissed(BaseDialog dialog) {
		// No action needed
	}
	
	@Override
	public LayoutInflater getInflater() {
		return owner.fragment.getLayoutInflater();
	}
}
