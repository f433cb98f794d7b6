package com.ralvonia.domain;

/**
 * 咨询历史的一条记录 (ConsultHistoryList 的元素).
 */
public class ConsultHistoryDetail {
}
