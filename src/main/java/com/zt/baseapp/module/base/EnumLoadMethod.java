package com.zt.baseapp.module.base;

import java.io.Serializable;

/**
 * 对于列表来说有4种请求方式 <br/>
 * 第一种ONLY_PULL_DOWN表示只支持下拉刷新<br/>
 * 第二种ONLY_LOAD_MORE表示支持加载更多<br/>
 * 第三种ALL表示同时支持下拉刷新和上拉加载更多
 * 第四种NONE表示只加载数据,不提供刷新或加载更多方法
 */
public enum EnumLoadMethod implements Serializable {
    ONLY_PULL_DOWN, ONLY_LOAD_MORE, ALL,NONE
}
