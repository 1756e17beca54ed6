package com.dorbetor.devkits.notification;

import android.app.Notification;
import android.content.Context;

/**
 * 通知数据负载
 * @param <T> 数据类型
 */
public interface NotificationPayload<T> {

    /**
     * 装载数据
     * @param json 数据字符串
     * @return 数据对象
     */
    T parse(String json);

    /**
     * 构造Notification
     * @param context
     * @return 通知对象
     */
    Notification build(Context context);

}
