/*
 * Its onClick ignores the dialog and the button, for a cancel button that needs no action of its
 * own.
 */
package com.zenvolio.atils;

import android.content.DialogInterface;

/**
 * Default cancel listener for the two-button showDialog.
 */
final class NoOpCancelListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// NoOp
	}
}
