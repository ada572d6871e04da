/*
 * Lets device configuration report either the configured device on success or a failure that
 * carries no details.
 */
package com.dalvevio.task;

import com.dalvevio.data.model.OgeCommonDeviceModel;

public interface ConfigCallback {
    public void success(OgeCommonDeviceModel lightDevice);

    void failed();
}
