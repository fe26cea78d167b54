package com.ixrevo.bean;

// 通知刷新空间列表的事件
public class EventUpDateSpaceListBean {
}
