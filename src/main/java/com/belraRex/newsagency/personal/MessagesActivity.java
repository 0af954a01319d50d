/*
 * Lists the user's message categories with unread counts and adds one tab page per category. A
 * single CallbackPresenter serves two requests, the category list and the batch mark-as-read, and
 * they are told apart by the shared requestUrl field. That field is set just before each request,
 * read back by getUrl and getRequestParams, and the reply reaches success tagged with the same
 * address. A loaded list refills msgList, refreshes the adapter and then builds the tabs. Tapping
 * a category's tag clears its count, either through the batch-read request or, for the built-in
 * system category, in the local store.
 */
package com.belraRex.newsagency.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.Message;
import com.belraRex.newsagency.bean.MsgType;
import com.belraRex.newsagency.database.LocalDataStore;
import com.belraRex.newsagency.fragment.adapter.TabPagerAdapter;
import com.belraRex.newsagency.personal.adapter.MessageAdapter;
import com.belraRex.newsagency.personal.fragment.MsgListDetailFragment;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagesActivity extends MyBaseActivity implements BaseRecyclerAdapter.OnItemClickListener, MessageAdapter.OnTagClickListener {

	@BindView(R.id.recycler_msg) RecyclerView recycler_msg;// 消息列表的分类
	@BindView(R.id.tab_msg) TabLayout tab_msg;
	@BindView(R.id.vp_msg) ViewPager vp_msg;
	private List<Message.DataBean> msgList;// 用来封装分类列表信息
	private MessageAdapter msgAdapter;// 用来对消息分类列表适配

	private List<String> tabTitles;// 对标题进行添加
	private List<Fragment> fragments;
	private TabPagerAdapter pagerAdapter;// 用来对消息详情适配

	/**
	 * Holds one of two endpoint strings. getRequestParams and success compare against the same
	 * literals, so every copy must match exactly.
	 */
	private String requestUrl;// 用来区别访问哪一个接口
	private CallbackPresenter msgRequester;// 用来请求接口访问数据
	private String umType;//末端连接的具体消息分类

	/**
	 * Used only for the built-in system category, whose read state is written locally instead of
	 * being sent with the batch-read request.
	 */
	private LocalDataStore unreadCounter; // 用来保存消息的已读状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		ButterKnife.bind(this);
		msgRequester = new CallbackPresenter(this, getApplicationContext());
		initViews();
		//内置消息需要使用数据库存储消息状态
		unreadCounter = new LocalDataStore(this);

		loadMessageList();// 加载消息分类列表
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 消息分类列表的加载
	 */
	private void loadMessageList() {
		//消息分类列表接口的地址如下
		requestUrl = "https://app-server.example/mobile_app/message/Message/mesList";
		// requestUrl is set first so getUrl and getRequestParams answer for this endpoint during the
		// presenter call.
		msgRequester.requestMessage();
	}

	/**
	 * 消息分类的已读操作
	 */
	private void batchReadMessages() {
		//批量设置已读消息的接口如下
		requestUrl = "https://app-server.example/mobile_app/message/Message/batchReadBus";
		// requestUrl must be set before this call. umType must already hold the category to mark
		// read, since getRequestParams sends it.
		msgRequester.requestReadMsg();
	}

	private void initViews() {
		msgList = new ArrayList<>();// 实例化
		recycler_msg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));// 设置Manager
		// The adapter holds this same msgList instance, so success refills the list in place with
		// clear and addAll instead of replacing it.
		msgAdapter = new MessageAdapter(this, R.layout.system_msg_item, msgList);// 实例化
		recycler_msg.setAdapter(msgAdapter);// 设置适配器
		msgAdapter.setTagListener(this);// 设置末端标签的点击事件
		msgAdapter.setOnItemClickListener(this);// 设置条目点击事件

		tabTitles = new ArrayList<>();// 实例化集合
		fragments = new ArrayList<>();
		// The pager adapter gets the same tabTitles and fragments lists. createTabFragments
		// appends titles straight into tabTitles and adds pages through addFragment.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);// 实例化
		vp_msg.setAdapter(pagerAdapter);// 添加适配器
		// Keeps up to two pages on each side of the current one alive instead of the default of
		// one.
		vp_msg.setOffscreenPageLimit(2);// 设置最大的离屏缓存数量
		tab_msg.setupWithViewPager(vp_msg);// 设置与viewpager关联
	}

	/**
	 * 创建消息详情列表的标题部分
	 * 分类列表信息加载完成后需要后续添加操作
	 */
	public void createTabFragments() {
		//每个消息分类对应一个按umType加载的消息详情fragment
		for (int i = 0; i < msgList.size(); i++) {
			tabTitles.add(msgList.get(i).getTitle());// 给集合添加标题
			MsgListDetailFragment fragment = MsgListDetailFragment.newInstance(msgList.get(i).getUm_type(), "");// 创建一个fragment
			pagerAdapter.addFragment(fragment);
		}
	}

	@Override
	@OnClick({R.id.rl_left
	})
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.rl_left:
				finish();
				break;
		}
	}

	/**
	 * 将有未读数量的非系统消息分类的umType用逗号连接，方便一次性设置已读；
	 * 系统消息直接在本地设置为已读
	 * @return 逗号分隔的umType，没有时返回空字符串
	 */
	public String buildReadUmTypes() {
		StringBuffer ummTypes = new StringBuffer();

		//把所有未读的umtype信息放在一个返回字符串中，并将其未读数量设置为零
		for (Message.DataBean item : msgList) {
			// Every item with unread messages is reset to zero here, so a second call returns an
			// empty string unless counts change in between.
			if (item.getCount() != 0 && !item.getUm_type().equals(MsgType.SysMsg)) {
				// 需要获取各个末端的umType信息，方便后续一次性设置已读
				item.setCount(0);
				ummTypes.append(item.getUm_type());
				ummTypes.append(",");

			} else if (item.getCount() != 0 && item.getUm_type().equals(MsgType.SysMsg)) {
				// 系统信息，在本地进行去除操作
				unreadCounter.updateAllMessageStatus("systemMessage", 1);// 数据库中设置该条消息已读
				// 手机端修改数据状态
				item.setCount(0);// 数量设置为0
				item.setCreate_time("");// 时间置空
				item.setMsg_content("");// 消息内容置空
			}
		}
		String types = ummTypes.toString();

		if (types.isEmpty())
			return "";
		// Cuts the trailing comma. For example, with counts of 2 on type a, 1 on the system type
		// and 3 on b, the loop builds "a,b," and this returns "a,b"; the system item is cleared
		// locally instead.
		return types.substring(0, types.lastIndexOf(","));
	}

	/**
	 * 末端信息的点击事件
	 *
	 * @param view
	 * @param position
	 */
	@Override
	public void onTagClick(View view, int position) {
		// Stored in the field because getRequestParams sends it with the batch-read request.
		this.umType = msgList.get(position).getUm_type();
		msgList.get(position).setCount(0);// 使得对应的条目更新

		// Only this row is redrawn, showing its count as zero before the read request is even
		// sent.
		msgAdapter.notifyItemChanged(position);

		if (!this.umType.equals(MsgType.SysMsg)) {
			// 在更新通知数量后，就进行批量设置已读操作
			batchReadMessages();
		} else {
			// 内置消息时，不需要进行批量设置已读，清空信息即可
			msgList.get(position).setCreate_time("");// 时间置空
			msgList.get(position).setMsg_content("");// 消息内容置空

			// 将消息状态更新到数据库中
			unreadCounter.updateAllMessageStatus("systemMessage", 1);// 数据库中设置该条消息已读
		}
	}

	/**
	 * 消息分类条目的点击事件
	 * @param view
	 * @param data
	 * @param position
	 */
	@Override
	public void onItemClick(View view, Object data, int position) {
		// 跳转到对应的类型消息详情中去
		Intent intent = new Intent(this, MsgListDetailActivity.class);
		// 将消息分类下的umType消息传递过去
		Message.DataBean bean = (Message.DataBean) data;
		intent.putExtra("msgTitle", bean.getTitle());// 消息标题
		intent.putExtra("umType", bean.getUm_type());// 消息的类型
		startActivity(intent);// 跳转
	}

	@Override
	public void error(String msg, String kind) {
		super.error(msg, kind);
	}

	@Override
	public void fail(String msg, String kind) {
		super.fail(msg, kind);
	}

	@Override
	public String getUrl() {
		return this.requestUrl;
	}

	@Override
	public Map<String, String> getRequestParams() {
		Map<String, String> paramsHashMap = new HashMap<String, String>();
		// userId goes with both requests; any other requestUrl value would send it alone.
		paramsHashMap.put("userId", LoginState.userId);
		if (this.requestUrl.equals("https://app-server.example/mobile_app/message/Message/mesList")) {
			// The list request also carries sysId, read from the user preferences under key msgId.
			paramsHashMap.put("sysId", SharedPreferenceUtils.readContent(this, "user", "msgId"));
		} else if (this.requestUrl.equals("https://app-server.example/mobile_app/message/Message/batchReadBus")) {
			paramsHashMap.put("type", "1");
			paramsHashMap.put("umType", this.umType);
		}
		return paramsHashMap;
	}

	@Override
	public void success(Object result, String url) {
		Message messageEntity;
		// The switch compares the returned address with the same literals that requestUrl is set
		// to, so each reply is routed to its own handler.
		switch (url) {
			case "https://app-server.example/mobile_app/message/Message/mesList":
				if (result instanceof Message) {
					messageEntity = (Message) result;
					// A reply with null data leaves the current list and tabs as they are.
					if (messageEntity.getData() != null) {// 展开分类列表，创建对应的分类标题部分，依赖分类列表的加载
						if (msgList != null) msgList.clear();// 首先清空集合
						msgList.addAll(messageEntity.getData());
						msgAdapter.notifyDataSetChanged();

						createTabFragments();// 依据分类列表创建消息详情的标签页
					}
				}
				break;
			case "https://app-server.example/mobile_app/message/Message/batchReadBus":
        // 已读操作完成后刷新分类列表
        msgAdapter.notifyDataSetChanged();
        break;
    }
  }

}
