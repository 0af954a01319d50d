/*
 * Connects EditImageActivity to its layout. The constructor looks up the crop view, the two
 * recycler lists and the option bar and stores them in the activity's fields. It then attaches
 * click listeners to five controls, and all of them forward to the activity's single onClick. Each
 * clickable view is also kept in a field so unbind can later detach its listener. unbind may run
 * once; a second call throws.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.isseiaoki.simplecropview.CropImageView;
import com.belraRex.newsagency.R;

public class EditImageActivity_ViewBinding implements Unbinder {
  private EditImageActivity target;

  private View viewRlCrop;

  private View viewTvCancel;

  private View viewRlBeauty;

  private View viewRlRotate;

  private View viewTvComplete;

  @UiThread
  public EditImageActivity_ViewBinding(EditImageActivity target) {
    // Searches from the window's decor view, so any id in the activity's content can be found once
    // the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditImageActivity_ViewBinding(final EditImageActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field when the id is missing or the view
    // has another type, rather than leaving the field null.
    target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropImageView.class);
    target.recycler_scale = Utils.findRequiredViewAsType(source, R.id.recycler_scale, "field 'recycler_scale'", RecyclerView.class);
    target.recycler_filter = Utils.findRequiredViewAsType(source, R.id.recycler_filter, "field 'recycler_filter'", RecyclerView.class);
    target.ll_option = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'll_option'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    viewTvComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_beauty, "method 'onClick'");
    viewRlBeauty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rotate, "method 'onClick'");
    viewRlRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_crop, "method 'onClick'");
    viewRlCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a repeated unbind stop at the exception above.
    this.target = null;

    target.cropView = null;
    target.recycler_scale = null;
    target.recycler_filter = null;
    target.ll_option = null;

    // Removing each listener drops the anonymous class's captured reference to the activity before
    // the view reference itself is let go.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvComplete.setOnClickListener(null);
    viewTvComplete = null;
    viewRlBeauty.setOnClickListener(null);
    viewRlBeauty = null;
    viewRlRotate.setOnClickListener(null);
    viewRlRotate = null;
    viewRlCrop.setOnClickListener(null);
    viewRlCrop = null;
  }
}
