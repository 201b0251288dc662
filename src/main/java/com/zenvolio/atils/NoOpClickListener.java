/*
 * A dialog button listener that does nothing, used when a caller supplies none.
 */
package com.zenvolio.atils;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// NoOp
	}
}
