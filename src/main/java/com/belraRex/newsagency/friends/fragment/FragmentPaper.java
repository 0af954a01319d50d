/*
 * Lists the paper background pictures from the server and reports the one the user taps.
 * onActivityCreated creates a ProgressPresenter and calls loadPictures, which sets url before
 * asking the presenter for the pictures; the presenter reads getUrl and hands the PaperBgImage
 * result back to success, which appends its items to the list the adapter shows. A tap marks the
 * row selected in the adapter and, if the host activity implements PictureSelectListener, passes
 * it the picture URL.
 */
package com.belraRex.newsagency.friends.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.PaperBgImage;
import com.belraRex.newsagency.fragment.BaseFragment;
import com.belraRex.newsagency.friends.adapter.PaperBgAdapter;
import com.belraRex.newsagency.presenter.ProgressPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paper background pictures.
 * Activities that contain this fragment may implement the
 * {@link FragmentPaper.PictureSelectListener} interface
 * to receive the selected picture.
 * Use the {@link FragmentPaper#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentPaper extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener{

    @BindView(R.id.recycler_paper)
    RecyclerView recycler_paper;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View rootView;
    /**
     * Shared with PaperBgAdapter, so it is only mutated in place and followed by
     * notifyDataSetChanged.
     */
    private List<PaperBgImage.DataBean> pictures;
    private PaperBgAdapter adapter;
    /**
     * Stays null when the host activity does not implement PictureSelectListener; onItemClick
     * checks for that.
     */
    private PictureSelectListener listener;
    private ProgressPresenter presenter;
    /**
     * Returned by getUrl; loadPictures sets it before the presenter call.
     */
    private String url;

    public FragmentPaper() {
        // Required empty public constructor
    }

    public static FragmentPaper newInstance(String param1, String param2) {
        FragmentPaper fragment = new FragmentPaper();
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
        // A host that does not implement the interface is accepted; it simply gets no picture
        // callbacks.
        if (context instanceof PictureSelectListener){
            listener = (PictureSelectListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_paper, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new ProgressPresenter(this,getContext());
        loadPictures();
    }

    @Override
    public void initView() {
        // pictures and adapter are used by success, so initView has to have run before the
        // response arrives.
        pictures = new ArrayList<>();
        recycler_paper.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        adapter = new PaperBgAdapter(getContext(), R.layout.paper_adapter_item, pictures);
        recycler_paper.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void loadPictures() {
        // url is assigned first because the presenter obtains the endpoint through getUrl.
        url = "https://news.example/mobile_app/article/Article/bgPic";
        presenter.loadPaperBgImageSilently();
    }


    @Override
    public void onItemClick(View view, Object o, int position) {
        // The highlight moves before the listener check, so a tap still updates the selection when
        // no listener is attached.
        adapter.setSelectedPosition(position);

        if (listener != null){
            // success adds only PaperBgImage.DataBean objects to the list, so the cast matches its
            // contents.
            PaperBgImage.DataBean picture = (PaperBgImage.DataBean) o;
            listener.onPictureSelected(picture.getPic_url());
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void success(Object o, String message) {
        if (o instanceof PaperBgImage){
            PaperBgImage bgImage = (PaperBgImage) o;
            if (bgImage.getData() != null){
                // Results are appended without clearing, so each successful response adds to what
                // is already listed.
                pictures.addAll(bgImage.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Implemented by the host activity to receive the URL of the tapped picture.
     */
    public interface PictureSelectListener{

        void onPictureSelected(String picture_url);
    }
}
