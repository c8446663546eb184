package com.pelvenor.navdrawer;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the content fragments; activity is the MainActivity that hosts the fragment.
 */
public class BaseFragment extends Fragment {
    public MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }
}
