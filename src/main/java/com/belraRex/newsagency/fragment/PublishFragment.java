/*
 * Shows the fragment_publish layout and nothing more; it makes no requests of its own.
 */
package com.belraRex.newsagency.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraRex.newsagency.R;

/**
 * Body of the publish tab; NewMainActivity handles the rb_publish click itself.
 */
public class PublishFragment extends BaseFragment {

    /**
     * Both parameters are ignored; each call returns a fresh fragment without arguments.
     */
    public static PublishFragment newInstance(String param1, String param2) {
        return new PublishFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_publish, container, false);
    }
}
