/*
 * Handles Umeng notification clicks that UmengNotifyClickActivity delivers. It parses the JSON
 * "body" extra into a key/value map from its "extra" object plus a title, and passes both to
 * MsgDealwith. If the activity is later restarted, it opens NewMainActivity and closes itself.
 */
package com.belraRex.newsagency.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.utils.MsgDealwith;
import com.umeng.message.UmengNotifyClickActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushActivity extends UmengNotifyClickActivity {
    private MsgDealwith msgHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The handler is created on the first message and reused for later ones.
        if (this.msgHandler == null) {
            this.msgHandler = new MsgDealwith(this, false);
        }
        String title = "";
        String data = intent.getStringExtra("body");
        // Without a body extra, the message is dropped and the handler is not called.
        if (data != null) {

            Map<String, String> map = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("extra")) {
                    JSONObject extra = jsonObject.getJSONObject("extra");
                    // Every key of "extra" is copied as a string, so the map mirrors that object
                    // one level deep.
                    Iterator keys = extra.keys();
                    while (keys.hasNext()){
                        String next = (String) keys.next();
                        map.put(next,extra.getString(next));
                    }
                }
                if (jsonObject.has("body")){
                    JSONObject body = jsonObject.getJSONObject("body");
                    title = body.getString("title");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.msgHandler.handleMsg(map,title);
        }


    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Intent intent = new Intent(this, NewMainActivity.class);
        startActivity(intent);
        finish();
    }

}
