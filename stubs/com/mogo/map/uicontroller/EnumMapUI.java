package com.mogo.map.uicontroller;

/** Stand-in: the map's UI modes. */
public enum EnumMapUI {
    Type_Light, Type_Night
}
