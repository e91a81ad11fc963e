package io.terminus.monitor.model;

/**
 * A network request the app reports.
 */
public class RequestModel extends BaseModel {
}
