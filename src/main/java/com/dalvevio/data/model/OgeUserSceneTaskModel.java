package com.dalvevio.data.model;

/**
 * 用户场景中的一个任务（某个设备执行的动作）
 */
public class OgeUserSceneTaskModel extends OgeCommonTaskModel {
}
