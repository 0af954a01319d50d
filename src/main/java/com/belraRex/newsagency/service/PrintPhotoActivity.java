/*
 * Shows a vertical list of print options, one row per entry in pictureTypes, and reacts to taps on
 * those rows and on the back button. onCreate inflates the layout and binds the annotated views.
 * initView then fills itemList with one map per option and hands it to a ServiceAdapter, whose
 * item clicks come back to onItemClick. Each map carries an image resource and a numeric type
 * code, and onItemClick picks its branch by that code.
 */
package com.belraRex.newsagency.service;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.ServiceBean;
import com.belraRex.newsagency.fragment.adapter.ServiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintPhotoActivity extends MyBaseActivity implements BaseRecyclerAdapter.OnItemClickListener {


    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.recycler_print)
    RecyclerView recycler_print;
    private ServiceAdapter adapter;
    /**
     * Each row is {image resource id, type code}. The code is what onItemClick switches on, so a
     * new option needs a row here and a matching case there.
     */
    private int[][] pictureTypes={{R.mipmap.print_identity_photo,101},{R.mipmap.print_classic_print,102},{R.mipmap.print_photo_frame,103}};
    private  List<Map<String, Integer>> itemList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_photo);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also come before initView, which uses those fields.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        iv_left.setImageResource(R.mipmap.back);
        // INVISIBLE hides the right-hand title-bar area but keeps its space, so the title stays
        // where the layout puts it.
        ll_right.setVisibility(View.INVISIBLE);
        tv_title.setText("冲印");
        recycler_print.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        itemList = new ArrayList<>();
        // One map is added per row, in array order, so list position i matches pictureTypes[i].
        for (int i = 0; i < pictureTypes.length; i++) {
            Map<String,Integer> map=new HashMap<>();
            map.put(ServiceBean.picKey,pictureTypes[i][0]);
            map.put(ServiceBean.typeKey,pictureTypes[i][1]);
            this.itemList.add(map);
        }
        adapter = new ServiceAdapter(this, R.layout.service_item, itemList);
        recycler_print.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        

    }

    /**
     * Only rl_left is wired to this method, so any call here closes the activity.
     */
    @Override
    @OnClick({ R.id.rl_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(View v, Object obj, int pos) {
        // obj is the map the adapter holds for the tapped row, one of the itemList entries built
        // in initView. Its type value is read back and auto-unboxed for the switch.
        final Map<String,Integer> map= (Map<String, Integer>) obj;
        switch (map.get(ServiceBean.typeKey)){
            case 101:
                break;
            case 102:
                break;
            case 103:
                break;
        }

    }
}
