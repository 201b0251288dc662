/*
 * Placeholder page for the home pager's message tab: a full-size FrameLayout holding one centred
 * TextView that shows its one-based position. The position goes through the arguments Bundle in
 * newInstance and is read back in onCreate, so it survives the framework recreating the fragment.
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

public class HomeMessageFragment extends Fragment{
		private int position;
		TextView label = null;

		/**
		 * A factory with arguments is used because the framework recreates fragments through the
		 * no-argument constructor and restores only the arguments Bundle.
		 */
		public static HomeMessageFragment newInstance(int position) {
			HomeMessageFragment f = new HomeMessageFragment();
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

			final int margin = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
			                .getDisplayMetrics());

			label = new TextView(getActivity());
			params.setMargins(margin, margin, margin, margin);
			label.setLayoutParams(params);
			label.setLayoutParams(params);
			label.setGravity(Gravity.CENTER);
			// Position is zero-based, so position 1 displays "this is message 2".
			label.setText("this is message " + (position + 1));
			fl.addView(label);
			
			return fl;
		}
	}
