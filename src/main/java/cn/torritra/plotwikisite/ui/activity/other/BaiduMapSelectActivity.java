/*
 * Lets the user pick a point on a Baidu map, reverse-geocodes it, and on confirmation returns its
 * coordinates and address to the calling activity. getMap sets up the map and places a marker at
 * the stored user location or a fixed default; each tap then moves the marker and starts a fresh
 * reverse-geocode lookup. onClick reruns the lookup for the tapped point with ifsubmit set.
 * onGetReverseGeoCodeResult shows the address and, only when ifsubmit is true, snapshots the map,
 * saves the image and finishes with latitude, longitude and strAddr extras.
 */
package cn.torritra.plotwikisite.ui.activity.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.domain.user.UserLocationInfo;
import cn.torritra.plotwikisite.utils.BitmapUtils;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.IOException;

/**
 * 百度地图选择位置
 */
public class BaiduMapSelectActivity extends Activity implements
		OnGetGeoCoderResultListener {
	private static final String TAG = "BaiduMapSelectActivity";
	private BaiduMap baiduMap;
	public MapView mapView = null;
	private GeoCoder mSearch = null; // 地理编码搜索模块
	/**
	 * Location from the last successful reverse-geocode result; it fills the result intent.
	 */
	LatLng geo;
	TextView confirmtv;
	String add;
	ProgressDialog progressDialog;
	private Bitmap locationmap;
	public static final int GET_SNAPSHOT_SUCCESS = 0x20007;

	/**
	 * Last tapped point; stays null until the first tap, which onClick checks before confirming.
	 */
	private LatLng curpoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap_chose_location);
		getMap();
	}

	private void getMap() {
		confirmtv = (TextView) findViewById(R.id.baidumap_chose_location_sure_tv);

		mapView = (MapView) findViewById(R.id.bmapView1);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
		MyDebugUtils.i(TAG, "mapview是否为空:" + (mapView.getLayoutParams() == null));
		// 初始化地理编码（搜索）
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 没有用户位置时使用默认位置
		LatLng point;
		// A latitude and longitude of both exactly zero is treated as no known user location.
		if (UserLocationInfo.myLatitude == 0
				&& UserLocationInfo.myLongitude == 0) {
			point = new LatLng(39.542637, 116.232922);
		} else {
			point = new LatLng(UserLocationInfo.myLatitude,
					UserLocationInfo.myLongitude);

		}
		MyDebugUtils.i(TAG, "用户当前位置:经度:" + point.latitude + "   " + point.longitude);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		// 创建一个标志物
		createMark(point);
		// 地图的点击事件
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				curpoint = point;
				createMark(point);

				// The previous GeoCoder is destroyed and a new one registered with this activity,
				// so each tap gets its own instance and listener.
				mSearch.destroy();// 释放上一次的地理编码
				mSearch = GeoCoder.newInstance();
				mSearch.setOnGetGeoCodeResultListener(BaiduMapSelectActivity.this);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(curpoint));

			}
		});
	}

	// 创建标志物方法
	private void createMark(LatLng point) {
		// Clearing every overlay first keeps only one marker on the map.
		baiduMap.clear();
		// 构建Marker图标
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_baidumap_location);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(point).icon(bd)
				.zIndex(11).draggable(true).title("我的位置");
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(ooA);
	}

	/**
	 * True from a confirm click until a failed lookup or the next onStart; it decides whether a
	 * successful result ends the activity.
	 */
	private boolean ifsubmit = false;

	/**
	 * Without a tapped point only a toast appears; otherwise a cancelable progress dialog opens
	 * and the lookup for curpoint runs again with ifsubmit set.
	 */
	public void onClick(View v) {
		MyDebugUtils.i(TAG, "点击了确定");
		if (null == curpoint) {
			Toast.makeText(getApplicationContext(), "请先选择一个位置", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = ProgressDialog.show(this, "", "读取定位信息,请稍后",
					false, true);
			ifsubmit = true;
			mSearch.destroy();// 释放上一次的地理编码
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(this);
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(curpoint));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reset each time the activity starts, so a later result only finishes it after a new
		// confirm click.
		ifsubmit = false;
	};

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (mSearch != null)
			mSearch.destroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	// 反地理编码的查询结果
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	// A null result or any error code counts as failure.
	if (null == result || result.error != SearchResult.ERRORNO.NO_ERROR) {
			MyDebugUtils.e(TAG, "无法获取地址信息");
			Toast.makeText(getApplicationContext(), "无法获取地址信息,请打开GPS后重试",
					Toast.LENGTH_SHORT).show();
			// 确定未得到地址：关闭进度框，之后的点击不再结束页面
			ifsubmit = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} else {
			add = result.getAddress();
			confirmtv.setText(add);
			geo = result.getLocation();
			// Lookups started by a tap only update the label; only a confirmed lookup snapshots
			// the map and closes the page.
			if (ifsubmit) {
				mapView.getMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
					@Override
					public void onSnapshotReady(Bitmap map) {
						// Saving the snapshot is attempted only when a bitmap was returned; a save
						// IOException is printed and otherwise ignored.
						locationmap = map;
						if (locationmap != null) {
							try {
								BitmapUtils.saveBitmap(locationmap,
										"maplocation");
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							MyDebugUtils.e(TAG, "locationmap 为空");
						}
						// The intent is built even if the snapshot was null or could not be saved,
						// so the caller still gets the coordinates and address.
						Intent i = new Intent();
						i.putExtra("latitude", geo.latitude);
						i.putExtra("longitude", geo.longitude);
						i.putExtra("strAddr", add);
						setResult(RESULT_OK, i);
						finish();
					}
				});
			}
			// The dialog is dismissed on success whether or not a snapshot was requested.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
