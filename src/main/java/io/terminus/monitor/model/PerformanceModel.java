package io.terminus.monitor.model;

/**
 * A performance measure the app reports.
 */
public class PerformanceModel extends BaseModel {
}
