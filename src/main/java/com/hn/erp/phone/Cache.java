/*
 * Holds app-wide values in one lazily created instance: a server clock offset, a last known
 * position with its place names, a network flag, a city list version, an integer score and two
 * check-in calendars. Everything lives only in memory behind plain getters and setters, except the
 * clock offset, which is computed when set.
 */
package com.hn.erp.phone;

import java.util.Calendar;

/**
 * 缓存类
 *
 */
public class Cache {

	/**
	 * Server time minus local time in milliseconds, zero until setServerTime runs.
	 */
	private long mServerTimeDevValue = 0;

	/**
	 * 缓存的当前的纬度
	 */
	private double currentLatitude = 39.904965;
	/**
	 * 缓存的当前的经度
	 */
	private double currentLongitude = 116.327764;
	/**
	 * 缓存的经纬度所在的城市
	 */
	private String currentCity = null;
	/**
	 * 缓存的经纬度所在的省份
	 */
	private String currentProvince = null;
	/**
	 * 缓存的经纬度所在的区域
	 */
	private String currentArea = null;

	private int myIntegral = 0;

	private boolean networkConnected;

	/**
	 * 定位的城市的数据 的版本号
	 */
	private Integer cityListVersion;

	/**
	 * 签到用的
	 */
	private Calendar signCarAuthCalender;
	private Calendar signManEntranceCalender;

	/**
	 * Created by the first getInstance call and then shared by every caller, since the static
	 * field keeps it.
	 */
	private static Cache instance;
	
	private Cache(){}
	
	public static Cache getInstance(){
		if(instance ==null){
			instance = new Cache();
		}
		return instance; 
	}
	
	public void setServerTime(long timestamp) {
		// A server time of 1,000,500 against a local 1,000,000 stores 500. Adding the stored value
		// to System.currentTimeMillis() later estimates the server clock.
		mServerTimeDevValue = timestamp - System.currentTimeMillis();
		
	}

	public long getServerTimeAdjustmentValue() {
		return mServerTimeDevValue;
	}

	/**
	 * 缓存获取 城市
	 */
	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public boolean isNetworkConnected() {
		return networkConnected;
	}

	public void setNetworkConnected(boolean networkConnected) {
		this.networkConnected = networkConnected;
	}

	/**
	 * Boxed Integer, so it is null until a version is set.
	 */
	public Integer getCityListVersion() {
		return cityListVersion;
	}

	public void setCityListVersion(Integer cityListVersion) {
		this.cityListVersion = cityListVersion;
	}

	public double getCurrentLatitude() {
		return currentLatitude;
	}

	public void setCurrentLatitude(double currentLatitude) {
		this.currentLatitude = currentLatitude;
	}

	public double getCurrentLongitude() {
		return currentLongitude;
	}

	public void setCurrentLongitude(double currentLongitude) {
		this.currentLongitude = currentLongitude;
	}

	public String getCurrentProvince() {
		return currentProvince;
	}

	public void setCurrentProvince(String currentProvince) {
		this.currentProvince = currentProvince;
	}

	public String getCurrentArea() {
		return currentArea;
	}

	public void setCurrentArea(String currentArea) {
		this.currentArea = currentArea;
	}

	public int getMyIntegral() {
		return myIntegral;
	}

	public void setMyIntegral(int myIntegral) {
		this.myIntegral = myIntegral;
	}

	public Calendar getSignCarAuthCalender() {
		return signCarAuthCalender;
	}

	public void setSignCarAuthCalender(Calendar signCarAuthCalender) {
		this.signCarAuthCalender = signCarAuthCalender;
	}

	public Calendar getSignManEntranceCalender() {
		return signManEntranceCalender;
	}

	public void setSignManEntranceCalender(Calendar signManEntranceCalender) {
		this.signManEntranceCalender = signManEntranceCalender;
	}

	
}
