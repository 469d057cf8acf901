package com.mogo.service.v2x;

/** Stand-in: hears the on-board unit's warnings. */
public interface IV2XWarningListener {

    void warningChangedWithDirection(int type);
}
