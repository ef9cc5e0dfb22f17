/*
 * Wraps the Baidu LocationClient and reports results to a Handler as Messages. The constructor
 * registers the listener, asks for GPS, bd09ll coordinates and full address data, and starts the
 * client. startLoc first posts PREPARE_lOC and then requests a location only if the client is
 * running. The listener either posts NO_LOC_INFO or writes the address into the static
 * UserLocationInfo fields and posts LOC_SUCCESS with the BDLocation. stopLocationClient stops the
 * client.
 */
package cn.torritra.plotwikisite.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.user.UserLocationInfo;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class GetMyLocation {
    private static final String TAG = "MLocation";
    //    百度地图声明及类
    private LocationClient mLocClient;
    private MyLocationListenner myListener;
    boolean isRequest = false;//是否手动触发请求定位
    boolean isFirstLoc = true;//是否首次定位
    //    接收定位结果的handler
    private Handler mHandler;

    public GetMyLocation(Context context, Handler mHandler) {
        this.mHandler = mHandler;
        mLocClient = new LocationClient(context);
        myListener = new MyLocationListenner();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll means Baidu-system latitude and longitude, so the stored coordinates are in that
        // system.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // "all" asks for address data, which fills getAddrStr, getCity and getCityCode in the
        // result.
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 开始定位.
     */
    public void startLoc() {
        prepareLoc();
        // requestLocation is called only while the client is started; after stopLocationClient
        // only the prepare message is sent.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
        } else {
            MyDebugUtils.e(TAG, "mLocClient为空:" + (mLocClient == null));
        }
        MyDebugUtils.i(TAG, "执行到startLoc()");
    }

    /**
     * 预加载定位信息.
     */
    public void prepareLoc() {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = Constants.PREPARE_lOC;
        MyDebugUtils.i(TAG, "prepareLoc");
        mHandler.sendMessage(msg);
        MyDebugUtils.i(TAG, "prepareLoc()->预加载信息,发送到ui的PREPARE_lOC");
    }

    /**
     * 关闭BDLocationClient定位.
     */
    public void stopLocationClient() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    /**
     * 定位请求回调函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            MyDebugUtils.i(TAG, "onReceiveLocation;获取的地址信息如下:addrStr-->" + location.getAddrStr() + "City-->" + location.getCity() + "纬度-->" + location.getLatitude() + "经度-->" + location.getLongitude());
            // A missing city or any coordinate exactly 0 counts as failure; for example, latitude
            // 0.0 with a city set still posts NO_LOC_INFO.
            if (location.getCity() == null || location.getLatitude() == 0 || location.getLongitude() == 0) {//定位失败
                Message msg = Message.obtain();
                msg.what = Constants.NO_LOC_INFO;
                mHandler.sendMessage(msg);
                MyDebugUtils.e(TAG, "onReceiveLocation()->NO_LOC_INFO");
            } else {//定位成功
                // The static fields are written before the message is sent, so the handler can
                // read them when it receives LOC_SUCCESS.
                UserLocationInfo.myAddress = location.getAddrStr();
                UserLocationInfo.myLatitude = location.getLatitude();
                UserLocationInfo.myLongitude = location.getLongitude();
                UserLocationInfo.myCity = location.getCity();
                UserLocationInfo.cityCode = location.getCityCode();
                MyDebugUtils.i(TAG, "onReceiveLocation-->成功获取city信息" + UserLocationInfo.myCity + ";当前经度:" + UserLocationInfo.myLongitude + ";当前纬度" + UserLocationInfo.myLatitude);
                Message msg = Message.obtain();
                msg.what = Constants.LOC_SUCCESS;
                // The full BDLocation travels in msg.obj for handlers that need more than the
                // stored fields.
                msg.obj = location;
                mHandler.sendMessage(msg);
                MyDebugUtils.i(TAG, "onReceiveLocation()->LOC_SUCCESS");
            }
        }
    }

}
