package com.dalvevio.data.bean;

import java.io.Serializable;

/**
 * 类介绍：灶具
 */
public class CookerControlBean implements Serializable {
}
