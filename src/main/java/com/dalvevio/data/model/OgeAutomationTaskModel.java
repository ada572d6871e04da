package com.dalvevio.data.model;

/**
 * 自动化（联动）中的一个任务（条件满足后某个设备执行的动作）
 */
public class OgeAutomationTaskModel extends OgeCommonTaskModel {
}
