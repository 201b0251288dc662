/*
 * Placeholder page for the home pager's discover tab: a full-size FrameLayout holding one centred
 * TextView that shows its one-based tab position. newInstance stores the position in the arguments
 * Bundle and onCreate reads it back, so a fragment recreated by the framework shows the same
 * number.
 */
package com.zenvolio.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

public class HomeDiscoverFragment extends Fragment {

	private int position;
	TextView label = null;

	public static HomeDiscoverFragment newInstance(int position) {
		HomeDiscoverFragment f = new HomeDiscoverFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(params);

		// Converts 8 dp to pixels for the current screen density; at density 2.0 this gives 16 px.
		final int margin = (int) TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
		                .getDisplayMetrics());

		label = new TextView(getActivity());
		params.setMargins(margin, margin, margin, margin);
		label.setLayoutParams(params);
		label.setLayoutParams(params);
		label.setGravity(Gravity.CENTER);
		// Position is zero-based, so position 2 displays "this is discover 3".
		label.setText("this is discover " + (position + 1));
		fl.addView(label);
		
		return fl;
	}
	
}
