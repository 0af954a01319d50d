/*
 * Lets the user pick a text size from 16 to 20 with a radio group and reports each pick to the
 * host activity. onAttach keeps the host as a TextSizeListener when it implements the interface,
 * onCreateView binds the group through ButterKnife, and onActivityCreated registers the change
 * listener and then checks a default button. onCheckedChanged maps each button id to its size and
 * passes it on.
 */
package com.belraRex.newsagency.friends.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belraRex.newsagency.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragmentTextSize.TextSizeListener} interface
 * to handle text size changes.
 * Use the {@link FragmentTextSize#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentTextSize extends Fragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rg_text_size)
    RadioGroup mRgTextSize;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View rootView;
    /**
     * Set in onAttach only when the host implements TextSizeListener.
     */
    private TextSizeListener listener;

    public FragmentTextSize() {
        // Required empty public constructor
    }


    public static FragmentTextSize newInstance(String param1, String param2) {
        FragmentTextSize fragment = new FragmentTextSize();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TextSizeListener){
            listener = (TextSizeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_text_size, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRadioGroup();
    }

    private void setupRadioGroup() {
        // The listener is registered before the default button is checked, so checking it calls
        // onCheckedChanged and the host receives the initial size straight away.
        mRgTextSize.setOnCheckedChangeListener(this);
        // Picks the fifth child of the group (index 4); the cast requires that child to be a
        // RadioButton.
        RadioButton rb = (RadioButton) mRgTextSize.getChildAt(4);
        rb.setChecked(true);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than rb_16 to rb_20 match no case and are ignored.
        switch (checkedId){
            case R.id.rb_16:
                //传递字体改变监听
                listener.onTextSizeSelected(16);
                break;

            case R.id.rb_17:
                //传递字体改变监听
                listener.onTextSizeSelected(17);
                break;

            case R.id.rb_18:
                //传递字体改变监听
                listener.onTextSizeSelected(18);
                break;

            case R.id.rb_19:
                //传递字体改变监听
                listener.onTextSizeSelected(19);
                break;

            case R.id.rb_20:
                //传递字体改变监听
                listener.onTextSizeSelected(20);
                break;
        }
    }

    /**
     * Implemented by the host activity; receives the size as the number in the button id, 16 to
     * 20.
     */
    public interface TextSizeListener{

        void onTextSizeSelected(int textSize);
    }
}
