/*
 * Shows the pictures from the intent in a three-column grid, where ItemTouchHelper drags reorder
 * the same list the adapter draws. Confirming posts that list in a PicListHolder and finishes; the
 * back button finishes without posting. The activity is registered on EventBus from onCreate to
 * onDestroy so that a BeanHolders.Stub can close it, and only a close through that event posts
 * Spacer on the way out.
 */
package com.belraRex.newsagency.friends;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.Pic;
import com.belraRex.newsagency.friends.adapter.PicGridAdapter;
import com.belraRex.newsagency.model.BeanHolders;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reorders EditWorksActivity's "data" pictures by dragging; tv_sure hands the new order back
 * through PicListHolder.
 */
public class SortPicActivity extends MyBaseActivity {
    private List<Pic> pics;
    private PicGridAdapter adapter;
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_pic);
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText("图片排序");
        ((ImageView) findViewById(R.id.iv_left)).setImageResource(R.mipmap.back);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        // The adapter and the drag callback share this one list, so the moves made in onMove are
        // what tv_sure sends.
        pics = getIntent().getParcelableArrayListExtra("data");
        RecyclerView recyclerView = findViewById(R.id.recycler_sort);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PicGridAdapter(this, R.layout.pic_grid_item, pics);
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drags work in all four directions to suit the grid. The swipe flags are 0, so
                // onSwiped is never called.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition(), to = target.getAdapterPosition();
                // Removing and then inserting shifts the items in between: moving from 0 to 2
                // turns a, b, c into b, c, a, matching notifyItemMoved.
                pics.add(to, pics.remove(from));
                adapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_sure:
                // The posted holder carries this list itself, not a copy.
                EventBus.getDefault().post(new BeanHolders.PicListHolder(pics));
                finish();
                break;
        }
    }

    /**
     * A message that ends the editing closes this screen; onDestroy then sends Spacer on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(BeanHolders.Stub stub) {
        // Marks the close as coming from the event, so onDestroy can tell it apart from a back
        // press or a confirm. EventBus matches the posted class and its supertypes, so a plain
        // Events.Stub does not reach this method; only a BeanHolders.Stub does.
        closed = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        // Posted only after a close by event, and before unregistering.
        if (closed) EventBus.getDefault().post(new BeanHolders.Spacer());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
