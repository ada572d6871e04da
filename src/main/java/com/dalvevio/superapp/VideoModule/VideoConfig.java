package com.dalvevio.superapp.VideoModule;

import android.os.Environment;

/**
 * 视频模块配置
 */
public class VideoConfig {
    /**
     * 视频连接、解码出错时的日志文件
     */
    public static String errorPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/P2P/error.txt";
}
