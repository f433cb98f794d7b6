/*
 * Contract that returns a list of daily weather entries for a named site.
 */
package com.ralvonia.doctor.engine;

import com.ralvonia.domain.OneDayWeatherInf;

import java.util.List;

public interface IWeatherEngine {
    List<OneDayWeatherInf> getWeatherData(String siteName);
}
