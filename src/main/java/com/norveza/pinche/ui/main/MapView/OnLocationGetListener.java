/*
 * Listener with two callbacks, each passing a PositionEntity.
 */
package com.norveza.pinche.ui.main.MapView;

/**
 * 定位接口对象
 */
public interface OnLocationGetListener {

    void onLocationGet(PositionEntity position);

    void onRegecodeGet(PositionEntity positionEntity);

}
