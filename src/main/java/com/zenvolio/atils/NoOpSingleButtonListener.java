/*
 * Its onClick ignores the dialog and the button, for a lone OK button that needs no action of its
 * own.
 */
package com.zenvolio.atils;

import android.content.DialogInterface;

/**
 * Default OK listener for the single-button showDialog.
 */
final class NoOpSingleButtonListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// NoOp
	}
}
