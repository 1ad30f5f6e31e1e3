package com.syvovex.batterymanager.add;

/**
 * EventBus event: the online config has been loaded and saved.
 */
public class ParamsEvent {
}
