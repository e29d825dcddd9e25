/*
 * Shows the sub-columns of one parent column as swipeable tabs, with a sliding side menu of
 * top-level columns. getSlideTitle reads the "info" map extra (id, title) and sends the first
 * request. For "gengduo" it asks for the top-level list with "0"; otherwise it asks for the
 * sub-columns of that id. Replies come back to handler, and the flag isMenu decides whether a
 * successful list fills the tabs or the side menu. After the tabs are filled, or when a column has
 * none, isMenu is set to true and a second request loads the side menu. Picking a menu item
 * reopens this activity with that item's id and name.
 */
package cn.caltatro.hengkou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.caltatro.hengkou.R;
import cn.caltatro.hengkou.adapter.MenuListAdapter;
import cn.caltatro.hengkou.adapter.TabPageIndicatorAdapter;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.BaseApplication;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.common.Utils;
import cn.caltatro.hengkou.fragment.InfoItemFragment;
import cn.caltatro.hengkou.view.MyViewPager;
import cn.caltatro.hengkou.view.SlidingMenu;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoMainActivity extends FragmentActivity implements Serializable,View.OnClickListener{
	
	private static final long serialVersionUID = 3L;
	private MyViewPager pager;
	ImageButton ib_infoMainToMain,ib_infoMain_ShowLeft;
	int index;
	Intent intent;
	private TextView mTvShowTitle;
	private ImageView mIvNoData;
	/**
	 * The tab columns from the latest successful reply; each map is handed to the pager adapter.
	 */
	private List<Map<String,Object>> columnsList=new ArrayList<Map<String,Object>>();
	private String parentId;
	/**
	 * Routes the next successful reply: false fills the tabs, true fills the side menu. It is set
	 * before every request, so it must change before the menu request is sent.
	 */
	private boolean isMenu;
	private Toast mToast;
	
	/**
	 * 侧滑导航
	 */
	private View mLeftView;
	protected MenuListAdapter mLeftMenuAdapter;
	protected List<Map<String, Object>> mLeftMenuAdapterData;
	private SlidingMenu mSlidingMenu;
	protected ListView mLeftMenuList;
	
	/**
	 * Every Bussiness request in this class is given this handler. msg.obj is a map with "code",
	 * plus "data" on success or "message" on failure.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgTypes.LEFT_MENU_SUCCESS:
				doLeftMenuInfoSuccess((Map<String, Object>) msg.obj);
				break;
			case MsgTypes.LEFT_MENU_FAILURE:
				doLeftMenuInfoFailure((Map<String, Object>) msg.obj);
				break;
			default:
				break;
			}
			
		}
		
	};
	
	/**
	 * Code 204 means an empty list. For the column request it shows the no-data image and moves on
	 * to the menu request. A 204 for the menu request changes nothing, so the requests cannot
	 * repeat endlessly. Code 200 carries the list under "data".
	 */
	private void doLeftMenuInfoSuccess(Map<String, Object> map) {
		String code=map.get("code")+"";
		if("204".equals(code))
		{
			if(!isMenu)
			{
				pager.setVisibility(View.GONE);
				mIvNoData.setVisibility(View.VISIBLE);
				isMenu=true;
				Bussiness.getLeftMenuInfo(InfoMainActivity.this, handler,"0","0");
			}
		}
		else if("200".equals(code))
		{
			List<Map<String, Object>>  list=(List<Map<String, Object>>) map.get("data");
			if(isMenu)//菜单
			{
				// The adapter list is replaced by the reply list itself, and a "更多" entry with id
				// "gengduo" is appended to it. Choosing that entry reopens this activity in its
				// "gengduo" mode.
				mLeftMenuAdapterData.clear();
				mLeftMenuAdapterData=  list;
				Map<String,Object> hasMore=new HashMap<String,Object>();
				hasMore.put("id", "gengduo");
				hasMore.put("name", "更多");
				mLeftMenuAdapterData.add(hasMore);
				mLeftMenuAdapter.resetData(mLeftMenuAdapterData);
			}
			else//栏目
			{
				columnsList.clear();
				columnsList=list;
				// The offscreen limit equals the number of columns, so every tab's fragment stays
				// alive: with 5 columns the limit is 5.
				pager.setOffscreenPageLimit(columnsList.size());
				pager.requestDisallowInterceptTouchEvent(false);
				pager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager(), columnsList, 0) {
					@Override
					protected Fragment newFragment() {
						return new InfoItemFragment();
					}
				});
				TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
				indicator.setViewPager(pager);
				indicator.setVisibility(View.VISIBLE);
				// Switches to menu mode before the chained request, so its reply fills the side
				// menu instead of rebuilding the tabs.
				isMenu=true;
				
				Bussiness.getLeftMenuInfo(InfoMainActivity.this, handler,"0","0");
			}
			
		}
	}
	
	/**
	 * Shows the reply's "message" text. If the key is absent, the text shown is "null".
	 */
	protected void doLeftMenuInfoFailure(Map<String, Object> map) {
		String message = map.get("message")+"";
		 Toast(message);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_info);
		BaseApplication.getInstance().addActivity(this);

		ib_infoMainToMain = (ImageButton) findViewById(R.id.ib_infoMainToMain);
		ib_infoMain_ShowLeft=(ImageButton) findViewById(R.id.imageButton1);
		pager = (MyViewPager) findViewById(R.id.pager);
		mIvNoData = (ImageView) findViewById(R.id.infoMain_activity_iv_no_data);
		mTvShowTitle=(TextView) findViewById(R.id.infomain_tv_showTitle);
		
		ib_infoMainToMain.setOnClickListener(this);
		ib_infoMain_ShowLeft.setOnClickListener(this);
		
		getSlideTitle();
		initLeftMenu();
	}
	
	/**
	 * Both the menu list and its container start hidden and empty; onClick makes them visible
	 * before opening the menu.
	 */
	private void initLeftMenu() {
		mLeftView=findViewById(R.id.info_include);
		mSlidingMenu = (SlidingMenu) findViewById(R.id.id_menu_fragment_activity);
		mSlidingMenu.closeMenu();
		
		mLeftMenuList = (ListView) findViewById(R.id.id_menu_list);
		mLeftMenuList.setVisibility(View.GONE);
		mLeftView.setVisibility(View.GONE);
		mLeftMenuList.setDividerHeight(0);
		mLeftMenuAdapterData=new ArrayList<Map<String,Object>>();
		mLeftMenuAdapter=new MenuListAdapter(this);
		mLeftMenuList.setAdapter(mLeftMenuAdapter);
		mLeftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds the same "info" map that getSlideTitle reads: the item's id and its name
				// as the title.
				Map<String,String> map=new HashMap<String,String>();
				map.put("id",""+((Map<String,Object>)parent.getItemAtPosition(position)).get("id"));
				map.put("title",""+((Map<String,Object>)parent.getItemAtPosition(position)).get("name"));
				Utils.gotoActivity(InfoMainActivity.this, InfoMainActivity.class, true, "info", map);
			}
		});
	}
	/**
	 * With no "info" extra, no request is sent and the title keeps its layout default.
	 */
	private void getSlideTitle()
	{
		intent=getIntent();
		Map<String,String> map=( Map<String,String>)intent.getSerializableExtra("info");
		if(map!=null)
		{
			parentId=map.get("id");
			String title=map.get("title");
			mTvShowTitle.setText(title);
			//根据栏目请求栏目
			if("gengduo".equals(parentId))
			{
				// "gengduo" mode replaces the pager with the more-columns image and loads only the
				// side menu.
				pager.setVisibility(View.GONE);
				mIvNoData.setImageResource(R.drawable.img_more_column);
				mIvNoData.setVisibility(View.VISIBLE);
				isMenu=true;
				Bussiness.getLeftMenuInfo(InfoMainActivity.this, handler,"0","0");
			}
			else{
				// Parent-column mode: this request fetches the tabs, and doLeftMenuInfoSuccess
				// then chains the menu request.
				isMenu=false;
				Bussiness.getLeftMenuInfo(InfoMainActivity.this, handler, parentId,"0");
			}
		}
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View arg0) {
		// Only ib_infoMainToMain has an action: it reveals the menu views hidden in initLeftMenu
		// and toggles the sliding menu open or closed.
		switch (arg0.getId()) {
		case R.id.ib_infoMainToMain:
			mLeftView.setVisibility(View.VISIBLE);
			mLeftMenuList.setVisibility(View.VISIBLE);
			mSlidingMenu.toggle();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the image loader's in-memory bitmaps when this screen is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
	
	/**
	 * Reuses a single Toast, so a new message replaces the text already showing instead of queuing
	 * behind it.
	 */
	public void Toast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

}
