/*
 * Shows a map in one of two modes picked by the "parent" extra. In mode 1 it places a list of
 * businesses as clickable markers that open a popup linking to the business screen, and starts
 * repeated location updates that centre the map on the user once. In mode 2 it asks for a walking
 * route from the user's stored position to one business and draws it when the result arrives.
 * onCreate runs init, getResults and initMapView in that order because each step reads fields the
 * one before sets. The location listener and route callback arrive later and draw on the same
 * baiduMap, and onDestroy releases the location client and route search before the map view.
 */
package cn.torritra.plotwikisite.ui.activity.other;

import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.shop.BusinessSimple;
import cn.torritra.plotwikisite.domain.user.UserSelectedAddress;
import cn.torritra.plotwikisite.ui.activity.shop.BusinessesActivity;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.ui.view.HeaderBar;
import cn.torritra.plotwikisite.utils.DialogUtils;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.overlayutil.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 多添加几个地图, 附加一些位置信息,用地图的标签来实现
 */
public class LocationOverlayActivity extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener {
	private static final String TAG = "LocationOverlayActivity";

	/**
	 * Only registered when mode 1 creates mLocClient, so in other modes it never receives a fix.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Created and started only in mode 1 and null otherwise, which is why onDestroy checks it
	 * before stopping.
	 */
	LocationClient mLocClient;
	LocationClient locData = null;
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	Button requestLocButton = null;
	boolean isRequest = false;// 是否手动触发请求定位
	/**
	 * Cleared on the first fix, so the recentring and the "我在这儿" marker happen once even though
	 * fixes keep arriving every 5 seconds.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	private BaiduMap baiduMap;
	private MapView mMapView = null;
	/**
	 * Set from the stored user coordinates in init; the first location fix replaces it only when
	 * both parts are exactly 0.
	 */
	private LatLng myPoint = null;
	private LatLng busGeoPoint;// 地图显示的单个地理位置
	private HeaderBar headerbar;
	private TextView headertitle;
	/**
	 * Any value other than 1 or 2 leaves a zoomed map with no markers and no route.
	 */
	private int type;// 地图显示方式：1 商家列表，2 单个商家路线
	private Bundle bundle;
	private String title;
	private ArrayList<BusinessSimple> businessList = new ArrayList<BusinessSimple>();
	private List<LatLng> geoPoints;// 地图显示的多个地理位置
	private String[] names;// 显示商家名称
	private InfoWindow mInfoWindow;
	/**
	 * Stays 0 unless mode 1 fills businessList, so addBusListItem then adds no markers.
	 */
	private int listSize = 0;
	private ProgressDialog dialog;
	/**
	 * Created only in mode 2; onDestroy destroys it when present.
	 */
	private RoutePlanSearch mSearch = null;// 路线规划搜索模块

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mylocationoverlay);
		init();
		getResults();
		initMapView();
	}

	/**
	 * 地图初始化 设置地图类型，当前位置等
	 */
	private void init() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mMapView.getMap();
		// Zoom 18 is set first; later calls that only change the centre keep this zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);// 缩放倍数
		baiduMap.setMapStatus(msu);// 设置地图状态
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MyDebugUtils.d(TAG, "本地坐标" + UserSelectedAddress.myLatitude + " " + UserSelectedAddress.myLongitude);
		myPoint = new LatLng(UserSelectedAddress.myLatitude, UserSelectedAddress.myLongitude);
		headerbar = new HeaderBar(this);
		headertitle = (TextView) findViewById(R.id.headbar_selectadd_title);
		headertitle.setText("地图浏览");
	}

	/**
	 * 初始化，以本地为中心并规划到商家的步行路线
	 */
	private void initBusMap() {
		MyDebugUtils.d(TAG, "start initBus");
		// Centres on the user now; the route callback recentres again once the route is drawn.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myPoint);
		baiduMap.setMapStatus(msu);// msu是地图的状态更新，就是要地图变成什么样子
		MyDebugUtils.d(TAG, "createAndShow new mSearch");
		mSearch = RoutePlanSearch.newInstance();
		MyDebugUtils.d(TAG, "init msearch");
		mSearch.setOnGetRoutePlanResultListener(this);// 制定监听器
		PlanNode stNode = PlanNode.withLocation(myPoint);
		PlanNode enNode = PlanNode.withLocation(busGeoPoint);
		// The search runs asynchronously and reports to onGetWalkingRouteResult because this
		// activity was set as the listener.
		mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
	}

	/**
	 * 初始化地图显示所在的屏幕中心位置
	 */
	private void initBusListMap() {
		if (myPoint != null) {// 有本地坐标，则地图视角转向本地
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myPoint);
			baiduMap.setMapStatus(msu);
		}
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 5000 ms, so onReceiveLocation keeps being called until onDestroy
		// stops the client.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips a null fix and skips work when there is no map view.
			if (location == null)
				return;
			if (mMapView == null)
				return;

			// Accuracy comes from the fix radius, while direction is the fixed value 100 rather
			// than a value read from the fix.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);

			if (isFirstLoc) {
				isFirstLoc = false;
				// For example a stored (0, 0) is replaced by the fix, but a stored (30.5, 114.3)
				// is kept even when the fix differs.
				if (myPoint.latitude == 0 && myPoint.longitude == 0) {// 新的本地坐标
					myPoint = new LatLng(location.getLatitude(), location.getLongitude());
				}

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myPoint);
				baiduMap.animateMapStatus(u);

				// 设置  图标加载  自定义定位图标
				BitmapDescriptor bdA = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_baidumap_location);
				// zIndex 10 keeps the user marker above the business markers, which use 9.
				OverlayOptions ooD = new MarkerOptions().position(myPoint).icon(bdA)
						.perspective(false).zIndex(10).title("我在这儿");
				baiduMap.addOverlay(ooD);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 获取商家的坐标
	 * 
	 * @param size
	 * @return
	 */
	private List<LatLng> getPoints(int size) {
		// Also replaces the geoPoints field; if reading any business throws, the list returned
		// holds only the points built before that index.
		geoPoints = new ArrayList<LatLng>();
		LatLng geoPoint;
		try {
			for (int i = 0; i < size; i++) {
				geoPoint = new LatLng(businessList.get(i).getLat(), businessList.get(i).getLng());
				geoPoints.add(geoPoint);// 传新的坐标
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyDebugUtils.d(TAG, "坐标获取异常");
		}
		return geoPoints;
	}

	/**
	 * 获取名字
	 * 
	 * @param size
	 * @return
	 */
	private String[] getName(int size) {
		// The array length equals size, and businessList must hold at least size entries.
		String[] names = new String[size];
		for (int i = 0; i < size; i++) {
			names[i] = businessList.get(i).getBusiness_name();
		}
		return names;
	}

	/**
	 * 获取上一层意图传递过来的数据
	 */
	private void getResults() {
		bundle = getIntent().getExtras();
		type = bundle.getInt("parent");
		MyDebugUtils.i(TAG, "type:  " + type);
		title = bundle.getString("title");
		MyDebugUtils.i(TAG, "地图界面接收到的名称： " + title);
	}

	/**
	 * 初始化地图显示效果
	 */
	private void initMapView() {
		switch (type) {
		case 1:
			// listSize and geoPoints are derived here so that addBusListItem can index both lists
			// with the same i.
			businessList = bundle.getParcelableArrayList("bussinList");
			listSize = businessList.size();
			geoPoints = getPoints(listSize);
			MyDebugUtils.i(TAG, "businessList.size()" + listSize);
			initBusListMap();
			break;
		case 2:
			// Bundle.getDouble returns 0.0 for an absent key, so missing extras give the point (0,
			// 0).
			busGeoPoint = new LatLng(bundle.getDouble("lat"), bundle.getDouble("lng"));
			MyDebugUtils.e(TAG, "busGeoPoint=bundle.getlat" + bundle.getDouble("lat"));
			MyDebugUtils.e(TAG, "busGeoPoint=bundle.getlong" + bundle.getDouble("lng"));
			initBusMap();
			break;
		default:
			break;
		}
		// This runs for every type and adds the type 1 markers. For type 2 listSize stays 0, so it
		// only sets the marker click listener.
		initOverlay();
	}

	/**
	 * 添加标记（商家项）
	 */
	private void addBusListItem() {
		// One marker per business; geoPoints and the names array are both indexed by the same i.
		for (int i = 0; i < listSize; i++) {
			BusinessSimple b = businessList.get(i);// 获取商家
			LatLng point = null;
			BitmapDescriptor mMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_baidumap_location);// 指定在图上点哪个图标，地图SDK要求标记必须有图标
			// Rebuilds the full names array on each pass, and only names[i] is used for this
			// marker.
			names = getName(listSize);// 显示名字

			point = geoPoints.get(i);// 在这里获取某个item的地理位置
			// The click handler below reads "id" and "is_vip" back from this bundle through the
			// marker's extra info.
			Bundle business = new Bundle();
			business.putString("name", names[i]);// 携带商家名字
			business.putLong("id", b.getBusiness_id());// 携带商家id
			business.putInt("is_vip", 0);// 携带是否vip
			business.putString("imageUrl", b.getLogo());// 携带商标图片
			business.putInt("ischecked", 1);
			// Business markers sit at zIndex 9, under the user's own marker.
			OverlayOptions option = new MarkerOptions().position(point).icon(mMarker).zIndex(9)
					.draggable(true).title(names[i]).extraInfo(business);
			baiduMap.addOverlay(option);
			MyDebugUtils.i(TAG, "i:" + i + "name:" + names[i] + " id:" + b.getBusiness_id());

		}
		// Set even when no markers were added; in mode 2 the route overlay replaces it once the
		// walking result arrives.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				// 让气泡往上移一点
				LatLng ll = marker.getPosition();
				Point p = baiduMap.getProjection().toScreenLocation(ll);
				// Density is cut to an int before scaling, so density 2.0 gives 30 pixels while
				// 1.5 gives 15.
				int infowindow_distance = 15 * (int) MyApplication.density;
				p.y -= infowindow_distance;
				// Converts the raised screen point back to map coordinates so the popup sits above
				// the marker icon.
				LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
				button.setText(marker.getTitle());
				button.setTextColor(getResources().getColor(R.color.black));
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The id is the business id stored in addBusListItem, and getLong gives 0
						// when the key is absent.
						Long id = marker.getExtraInfo().getLong("id");
						int is_vip = marker.getExtraInfo().getInt("is_vip");// 是否是vip
						MyDebugUtils.i(TAG, "点击的商家id" + id);
						if (id != null) {
							BusinessesActivity.actionStart(LocationOverlayActivity.this, id);
						}

					}
				});
				mInfoWindow = new InfoWindow(button, llInfo, -infowindow_distance);
				baiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the click as handled by this listener.
				return true;
			}

		});

	}

	/**
	 * 添加图层
	 */
	private void initOverlay() {
		addBusListItem();
	}

	/**
	 * 按鈕的點擊事件
	 */
	public void onClick(View v) {
		// Only the header's return view closes the screen; every other id is ignored.
		switch (v.getId()) {
		case R.id.iv_return_headbar:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		MyDebugUtils.d(TAG, "onResume");
		// The map view gets the same resume and pause calls as the activity so its rendering
		// follows the screen's lifecycle.
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onPause() {
		MyDebugUtils.d(TAG, "onPause");
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location updates and the route search are shut down first, because the map view has to
		// be destroyed after they stop.
		super.onDestroy();
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		if (mSearch != null)// 释放路线规划搜索
			mSearch.destroy();

		mMapView.onDestroy();// destroy操作 要放在 stop操作之后
		DialogUtils.dialogDismiss(dialog);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DialogUtils.dialogDismiss(dialog);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

		// A null result or any error code shows a toast and draws nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(LocationOverlayActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			try {
				MyWalkingRouteOverlay overlay = new MyWalkingRouteOverlay(baiduMap);
				// The overlay takes over marker clicks, replacing the business popup listener.
				baiduMap.setOnMarkerClickListener(overlay);
				// Only the first route line returned is drawn.
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
				// zoomToSpan fits the whole route, then these two calls set zoom 16 and centre on
				// the user, so the final view is the user's position at zoom 16.
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(myPoint));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Replaces the default start and end icons of the walking route with icon_st and icon_en.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	/**
	 * Only walking searches are issued, so the driving and transit callbacks do nothing.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}
}
