/*
 * Lists the recordings for a room and opens a chosen one in a web page with a live token. initData
 * takes userId from shared preferences and roomId, courseId and scheduleId from the launching
 * intent. initWidget binds the list to an adapter over queryWareList, then getData fetches the
 * recordings and appends them to that list. The row click listener is attached only after a
 * non-empty list arrives. A click requests a token for that recording and then starts
 * CommonWebViewActivity with the recording address and the token.
 */
package com.dravotec.world.view.main.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.homepage.MyCourseTimeListData;
import com.dravotec.world.view.common.CommonWebViewActivity;
import com.dravotec.world.view.main.adapter.QueryAdapter;
import com.dravotec.world.view.main.modle.QueryWare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QueryWareByRoomIdActivity extends BaseActivity
{
	private ListView     lv_query;
	private TextView     tv_left;
	private TextView tv_title;
	/**
	 * Shared with queryAdapter and indexed by click position, so row order and list order are the
	 * same.
	 */
	private List<QueryWare> queryWareList  = new ArrayList<QueryWare>();
	private QueryAdapter    queryAdapter;
	private String roomId;
	/**
	 * -1 when the caller passed no "scheduleId" extra; that value is still forwarded unchanged to
	 * the token request.
	 */
	private long scheduleId;
	private String token;
	private String userId;
	private String courseId;
	private MyCourseTimeListData myCourseBean;
	/**
	 * Holds the address of the most recently clicked recording.
	 */
	private String url;
	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_query_ware_by_room_id);
	}
	@Override
	protected void initData()
	{
		// userId from preferences is sent with both requests made here.
		token = SavedSharedPreferences.getInstance().getStringValue("token");
		userId=SavedSharedPreferences.getInstance().getStringValue("userId");
		roomId=getIntent().getStringExtra("roomId");
		courseId=getIntent().getStringExtra("courseId");
		scheduleId=getIntent().getLongExtra("scheduleId", -1);
	}

	@Override
	protected void initWidget()
	{
		lv_query=(ListView) findViewById(R.id.lv_query);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("查看回放");
		tv_left.setOnClickListener(this);
		// The adapter is given the same list object that getData appends to, so notifying it is
		// enough to show new rows.
		queryAdapter=new QueryAdapter(QueryWareByRoomIdActivity.this, queryWareList);
		lv_query.setAdapter(queryAdapter);
		// Must come after the adapter is created, because the response callback calls
		// queryAdapter.setList.
		getData();
	}

	@Override
	public void widgetClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_left:
				finish();
				break;

			default:
				break;
		}
	}
	
	public void getData()
	{ 
		// 请求服务器获取数据
		RequestBase mRequestBase = new RequestBase();
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("userId", userId);
		map.put("roomId", roomId);
		mRequestBase.setMode(2);
		mRequestBase.setMap(map);
		mRequestBase.setUrl("https://api.campus-app.example:8443/appApi/stuSchedule/queryWareByRoomId.app");
		Log.e("MyCouseTimeList+", "map:" + map);
		// The callback receives the raw response text; `this` is passed as the task's second
		// argument.
		DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
				new DownLoadAllTask.DownLoadAllTaskCallBack2()
				{
					@Override
					public void getData(String response)
					{
						// 响应中含有令牌，不写入日志
						Log.e("MyCouseTimeList", "response received");
						JSONObject jsonObject = JSONObject
								.parseObject(response);
						JSONObject jsonObjectCode = jsonObject
								.getJSONObject("RSP_HEAD");
						String code = jsonObjectCode
								.getString("Type");
						// Only Type "1" counts as success; any other value shows the server's Msg
						// text instead.
						if (code.equals("1"))
						{

							JSONArray wareList = jsonObject
									.getJSONObject("RSP_BODY")
									.getJSONArray("wareList");
							// An empty wareList shows a toast and leaves the rows unclickable,
							// since itemclick is never reached.
							if (wareList.size()>0)
							{
								Iterator<Object> queryWareIt = wareList
										.iterator();
								while (queryWareIt.hasNext())
								{
									// Each array element is cast to a JSONObject, and its four
									// fields are copied as strings.
									JSONObject json = (JSONObject) queryWareIt
											.next();
									QueryWare queryWare = new QueryWare();
									queryWare.setUrl(json.getString("url"));
									queryWare.setCourseWareId(json.getString("courseWareId"));
									queryWare.setToken(json.getString("token"));
									queryWare.setSubject(json.getString("subject"));
									queryWareList.add(queryWare);
								}
								queryAdapter.setList(queryWareList);
								queryAdapter.notifyDataSetChanged();
								// Attaching the listener here means clicks are only handled once
								// there is data to index.
								itemclick();
							} else
							{
								showToast("暂无可观看的录制信息");
							}
						} else
						{
							showToast(jsonObjectCode
									.getString("Msg"));
						}
					}
				}, this);
		mDownLoadAllTask.execute(mRequestBase);
	}
	private void itemclick()
	{
		lv_query.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// position maps straight into queryWareList because the adapter shows that same
				// list in order.
				QueryWare queryware = queryWareList.get(position);
				getLookCourseInfo(queryware);
			}
		});
	}

	/**
	 * 	查询入库--回放视频
	 * @param queryware 选中的录制信息
	 */
	public void getLookCourseInfo(QueryWare queryware)
	{
		// The token callback opens the address of the recording it was asked for.
		url=queryware.getUrl();
		// The callback reads this final copy rather than the url field.
		final String wareUrl = url;
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("courseId", courseId);
		// scheduleId goes in as a long, including the -1 default.
		params.put("scheduleId", scheduleId);
		params.put("courseWareId", queryware.getCourseWareId());
		params.put("liveType", 1);
		RequestBase mRequestBase=new RequestBase();
		mRequestBase.setMap(params);
		mRequestBase.setMode(2);
		mRequestBase.setUrl("https://api.campus-app.example:8443/appApi/common/liveToken.app");
		Log.e("MyCourseTime+123", "params:" + params);
		DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
				new DownLoadAllTask.DownLoadAllTaskCallBack2()
				{
					@Override
					public void getData(String response)
					{
						// 响应中含有令牌，不写入日志
						Log.e("MyCourseTime+123", "response received");
						JSONObject jsonObject = JSONObject
								.parseObject(response);
						JSONObject jsonObjectCode = jsonObject
								.getJSONObject("RSP_HEAD");
						String code = jsonObjectCode
								.getString("Type");
						if (code.equals("1"))
						{
							String tokenk=jsonObject.getJSONObject("RSP_BODY")
									.getString("token");
							// The token is still requested for an empty recording address, but no
							// page is opened.
							if (wareUrl.equals(""))
							{
								return;
							}
							Intent intent = new Intent(QueryWareByRoomIdActivity.this, CommonWebViewActivity.class);
							intent.putExtra("name","");
							// The token is appended with "?", followed by a fixed nickname
							// parameter. For recording address U and token T, the page loads
							// U?k=T&nickname=….
							intent.putExtra("url", wareUrl+"?k="+tokenk+"&nickname=州");
							QueryWareByRoomIdActivity.this.startActivity(intent);
						} else
						{
							showToast(jsonObjectCode
									.getString("Msg"));
						}
					}
				}, this);
		mDownLoadAllTask.execute(mRequestBase);
	}
}
