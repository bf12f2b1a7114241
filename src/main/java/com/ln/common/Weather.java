/*
 * Lazily builds and caches one static map from a Chinese weather description to a drawable
 * resource id, so a condition string can be turned into an icon.
 */
package com.ln.common;

import com.brirenia.activity.R;

import java.util.HashMap;
import java.util.Map;

public class Weather {
	
	private static Map<String,Integer> map = null;
	
	public static Map<String, Integer> getMap(){
		// Lookup is by exact string against these 22 keys. A description with any extra text gets
		// null from get, so callers must handle a missing icon.
		if(map == null){
			map = new HashMap<String, Integer>();
			map.put("暴风雪", R.drawable.weather_baofengxue);
			map.put("暴雨", R.drawable.weather_baoyu);
			map.put("冰雹", R.drawable.weather_bingbao);
			map.put("大雪", R.drawable.weather_daxue);
			map.put("大雨", R.drawable.weather_dayu);
			map.put("多云", R.drawable.weather_duoyun);
			map.put("浮尘", R.drawable.weather_fuchen);
			map.put("雷阵雨", R.drawable.weather_leizhenyu);
			map.put("龙卷风", R.drawable.weather_longjuanfeng);
			map.put("霾", R.drawable.weather_mai);
			map.put("晴", R.drawable.weather_qing);
			map.put("沙尘暴", R.drawable.weather_shachenbao);
			map.put("台风", R.drawable.weather_taifeng);
			map.put("雾", R.drawable.weather_wu);
			map.put("小雨", R.drawable.weather_xiaoyu);
			map.put("小雪", R.drawable.weather_xiaoxue);
			map.put("扬沙", R.drawable.weather_yangsha);
			map.put("阴", R.drawable.weather_yin);
			map.put("雨夹雪", R.drawable.weather_yujiaxue);
			map.put("阵雨", R.drawable.weather_zhenyu);
			map.put("中雪", R.drawable.weather_zhongxue);
			map.put("中雨", R.drawable.weather_zhongyu);
		}
		return map;
	}
}
