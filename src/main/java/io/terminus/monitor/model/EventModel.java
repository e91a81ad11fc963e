package io.terminus.monitor.model;

/**
 * An event the app reports; its type and name say what happened.
 */
public class EventModel extends BaseModel {
}
