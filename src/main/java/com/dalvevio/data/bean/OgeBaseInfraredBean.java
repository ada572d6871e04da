package com.dalvevio.data.bean;

/**
 * 红外码库接口（IRAPI）请求参数的基类，各请求以 JSON 发送自己的字段。
 */
public class OgeBaseInfraredBean {
}
