/*
 * Shows the ranking list layout and binds ButterKnife views to it; no other behaviour is defined.
 */
package com.belraRex.newsagency.personal;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;

public class RankingListActivity extends MyBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_ranking_list);
    ButterKnife.bind(this);
  }
}
