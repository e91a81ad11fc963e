package io.terminus.monitor.model;

/**
 * The device row; the device fields come from applyBaseParam.
 */
public class DeviceInfo extends BaseModel {
}
