/*
 * Helpers for screen management. They swap fragments inside the container with id
 * fragment_container, and reshape a TabLayout's tab views through reflection. They also query the
 * ActivityManager's running tasks to tell whether a given activity is on top or roots a task.
 * MsgDealwith relies on isForeground to decide whether to post an event to an open editor or start
 * a new screen.
 */
package com.belraRex.newsagency.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belraRex.newsagency.R;

import java.lang.reflect.Field;
import java.util.List;

public class PageUtils {
    /**
     * 切换fragment
     *
     * @param fm FragmentManager
     * @param from 来源fragment
     * @param to 目标fragment
     * @return 当前fragment
     */
    public static Fragment switchFragment(FragmentManager fm, Fragment from, Fragment to) {
        // A null from means the first fragment is being shown, so to is added. Passing the same
        // fragment twice does nothing. Fragments are hidden rather than removed, so their state
        // and views are kept between switches.
        if (from == null || to == from) {
            if (from == null) {
                // commitAllowingStateLoss lets the transaction commit after the host saved its
                // state, at the cost that it may not be restored.
                fm.beginTransaction().add(R.id.fragment_container, to).commitAllowingStateLoss();
            }
        } else {
            if (!to.isAdded()) {
                fm.beginTransaction().hide(from)
                        .add(R.id.fragment_container, to)
                        .commitAllowingStateLoss();
            } else {
                fm.beginTransaction().hide(from).show(to)
                        .commitAllowingStateLoss();
            }
        }
        return to;
    }

    /**
     * 提前载入fragment
     *
     * @param fm FragmentManager
     * @param to 目标fragment
     */
    public static void prepareLoad(FragmentManager fm, Fragment to) {
        // A fragment not yet added is attached to the container. One already added is hidden
        // instead.
        if (!to.isAdded()) {
            fm.beginTransaction()
                    .add(R.id.fragment_container, to)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction().hide(to).commitAllowingStateLoss();
        }
    }

    /**
     * 调整Tab指示器的宽度
     *
     * @param tabs tab
     * @param leftDp 矫正左边距大小
     * @param rightDp 矫正右边距大小
     */
    public static void setIndicator(TabLayout tabs, int leftDp, int rightDp) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the private field "slidingTabIndicator" of the support TabLayout. If the field
            // is absent, the NoSuchFieldException is logged and the tabs are left unchanged.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = null;
            try {
                ll_tab = (LinearLayout) tabStrip.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Converts dp to pixels with the system display metrics. Example: 20dp at density 2.0
            // gives 40px. The bottom margin is fixed at -10dp.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, Resources.getSystem().getDisplayMetrics());
            int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -10, Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives every tab an equal share of the strip, with padding
                // cleared and the computed margins applied.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                params.bottomMargin = bottom;
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断activity是否在前台活跃
     *
     * @param activity  活动
     * @return  是否
     */
    public static boolean isShowActivity(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            return isForeground(activity,activity.getClass().getName());
        }
    }

    /**
     * 判断Activity是否在栈顶
     *
     * @param context
     * @param activityName
     * @return boolean
     */
    public static boolean isForeground(Context context, String activityName) {
        if (context == null
                || TextUtils.isEmpty(activityName)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task's top activity is compared, by fully qualified class name. A null
        // context or empty name gives false without querying.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (activityName.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断Activity是否存在
     *
     * @param clazz 类
     * @return  是否
     */
    public static boolean isExistActivity(Context context,Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // False if no component resolves for the class. Otherwise up to 10 running tasks are
        // checked, and true is returned only when the activity is the base (root) of one of them,
        // not merely somewhere in a stack.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
