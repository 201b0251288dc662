/*
 * A placeholder page that fills a FrameLayout with one centred TextView reading "Hello world"
 * followed by its position plus one. newInstance stores the position in the argument bundle and
 * onCreate reads it back, so the number is restored when the system recreates the fragment.
 */
package com.zenvolio.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TaberCardFragment extends Fragment {

    private int position;


    TextView textView = null;

    /**
     * Use this factory rather than the plain constructor, because onCreate expects the position
     * argument.
     */
    public static TaberCardFragment newInstance(int position) {
        TaberCardFragment f = new TaberCardFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was not built through newInstance.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(params);

        // 8 dp converted to pixels for this screen, for example 16 px at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textView = new TextView(getActivity());
        // The same params object also serves the frame, so these margins are set on a shared
        // instance.
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        // Position 0 shows "Hello world 1".
        textView.setText("Hello world " + (position + 1));

        frameLayout.addView(textView);
        return frameLayout;
    }
}
