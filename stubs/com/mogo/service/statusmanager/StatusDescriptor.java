package com.mogo.service.statusmanager;

/** Stand-in: the car's statuses. */
public enum StatusDescriptor {
    VR_MODE
}
