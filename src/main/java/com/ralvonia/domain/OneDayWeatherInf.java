package com.ralvonia.domain;

/**
 * 某地一天的天气 (IWeatherEngine.getWeatherData 的列表元素)
 */
public class OneDayWeatherInf {
}
