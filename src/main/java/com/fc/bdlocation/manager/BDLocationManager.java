/*
 * Wraps the Baidu location SDK behind ILocationManager. init configures and starts a
 * LocationClient. onReceiveLocation converts each fix from gcj02 to WGS-84 and caches it with a
 * timestamp, and loadLastLocation serves that cache according to its age. A refresh requested off
 * the main thread is posted as MSG_REFRESH_LOCATION and runs later in subHandleMessage. Otherwise
 * it runs at once through clearAndRequest.
 */
package com.fc.bdlocation.manager;

import android.os.Message;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fc.base.core.ISubMessageHandler;
import com.fc.base.task.ActionException;
import com.fc.base.util.MLog;
import com.fc.bdlocation.util.BDLocationData;
import com.fc.bdlocation.util.CoordinateTransformUtil;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.locate.ILocationManager;
import com.renverix.client.framework.locate.LocationBean;
import com.renverix.client.framework.util.AFAUtil;

public class BDLocationManager extends BDAbstractLocationListener implements ILocationManager,ISubMessageHandler{

	private AFApplication imContext;
    public LocationClient mLocationClient = null;
	private long lastCachedTime;
	private LocationBean lastLocation;
	
	/**
	 * Ages in ms. A fix older than cacheTime (600000, 10 min) is dropped. A fix older than
	 * refreshTime (60000, 1 min) is still returned, but a new request is started.
	 */
	private long cacheTime = 10*60*1000;
	private long refreshTime = 1*60*1000;
	
	public BDLocationManager(AFApplication imContext) {
		this.imContext = imContext;
		init();
		// Registering as a sub handler is what lets MSG_REFRESH_LOCATION, posted by
		// refreshLocation, reach subHandleMessage.
		imContext.addSubHandler(this);
	}

	@Override
	public void init(){
		mLocationClient = new LocationClient(imContext);     //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setScanSpan(1000*60*3);//设置发起连续定位请求的间隔，单位ms
        option.setOpenGps(true);//设置是否使用gps
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setLocationNotify(false);//设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true);//设置stop时是否忽略杀死定位SDK进程
        option.setWifiCacheTimeOut(1000*60*10);//设置wifi缓存时间，单位ms
        option.setEnableSimulateGps(false);//设置是否允许gps仿真结果
        // Fixes arrive in gcj02, and onReceiveLocation converts them to WGS-84 before caching.
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        
        //注册监听函数
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
	}
	
	@Override
	public void refreshLocation() throws ActionException{
		// Clearing the cache first means loadLastLocation returns null until onReceiveLocation
		// stores a new fix.
		lastCachedTime=0;
		lastLocation=null;
		// Off the main thread the request is posted as a chain message instead of calling the
		// client directly.
		if(!AFAUtil.isOnMainThread()){
			imContext.sendChainEmptyMessage(BDLocationData.MSG_REFRESH_LOCATION);
		}else{
			clearAndRequest();
		}
	}
	
	@Override
	public LocationBean loadLastLocation() {
		boolean inited = isInited();
		if(!inited){
			init();
		}
		LocationBean bean=null;
		try {
			if(lastLocation != null){
				long curr = System.currentTimeMillis();
				// Example with a fix cached at t=0: before 60000 ms it is returned with no
				// request. Between 60000 and 600000 ms it is returned and requestLocation is
				// called. After 600000 ms the cache is cleared and null is returned.
				if(lastCachedTime+cacheTime < curr){
					//refresh
					refreshLocation();
				}else{
					if(lastCachedTime+refreshTime < curr){
						mLocationClient.requestLocation();
					}
					bean=lastLocation;
				}
			}else{
				//refresh
				refreshLocation();
			}
		} catch (ActionException e) {
			// A failed refresh is only printed, and the caller still gets null.
			e.printStackTrace();
		}
		return bean;
	}
	
	@Override
	public void setCacheDuration(long duration) {
		this.cacheTime = duration;
	}
	
	@Override
	public boolean isInited() {
		return mLocationClient != null && mLocationClient.isStarted();
	}

	/**
	 * 定位SDK监听函数
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		double latitude = bdLocation.getLatitude();
		double longitude = bdLocation.getLongitude();
		// Fixes with a radius under 0.1 are ignored, so the previous cached fix and its timestamp
		// stay.
		if(bdLocation.getRadius()<0.1f){
			return;
		}
		String addr = bdLocation.getAddrStr();
		String coorType = bdLocation.getCoorType(); //gcj02
		MLog.i(coorType);
		// The converter takes longitude first and returns {longitude, latitude}; the cache stores
		// only these WGS-84 values.
		double[] wgs = CoordinateTransformUtil.gcj02towgs84(longitude, latitude);
		longitude=wgs[0];
		latitude=wgs[1];
		LocationBean bean = new LocationBean();
		bean.address=addr;
		bean.latitude=latitude;
		bean.longitude=longitude;
		this.lastLocation=bean;
		this.lastCachedTime=System.currentTimeMillis();
	}
	
	@Override
	public void onLocDiagnosticMessage(int errorType, int diagnosticType,
			String message) {
		super.onLocDiagnosticMessage(errorType, diagnosticType, message);
	
	}

	/**
	 * Creates the client if none exists and restarts it if it has stopped, then asks for a fix.
	 * The result comes back later through onReceiveLocation, not from this call.
	 */
	public void clearAndRequest() {
		if(mLocationClient == null){
			init();
		} 
		if(!mLocationClient.isStarted()){
			mLocationClient.start();
		}
		mLocationClient.requestLocation();
	}

	@Override
	public void subHandleMessage(Message msg) {
		if(msg.what == BDLocationData.MSG_REFRESH_LOCATION){
			clearAndRequest();
		}
	}
}
