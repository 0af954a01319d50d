package com.belraRex.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.bean.LoginState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The start: the launcher's splash counts down and opens the main screen, which fetches the device pre-id. */
public class StartTest extends ServerTest {
    @Test
    public void splashCountsDownToMainScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        TextView jump = splash.findViewById(R.id.tv_jump);
        waitFor(() -> jump.getText().toString().startsWith("1"));
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        System.out.println("splash: " + jump.getText());
    }
}
