package com.ralvonia.medicalinterrogation.net.api;

/**
 * 东莞商城服务（问诊模块尚未调用其接口）
 */
public interface DongGuanApi {
}
