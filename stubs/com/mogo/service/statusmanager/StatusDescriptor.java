package com.mogo.service.statusmanager;

/** Stand-in: the statuses of the status manager. */
public enum StatusDescriptor {
    VR_MODE
}
