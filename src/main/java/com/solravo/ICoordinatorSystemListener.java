/*
 * Callback that receives the new CoordinateSystem whenever the current one changes; @Keep stops
 * code shrinking from removing it.
 */
package com.solravo;

import androidx.annotation.Keep;

import com.solravo.coordlib.model.CoordinateSystem;

/**
 * 坐标系统更新监听
 */
@Keep
public interface ICoordinatorSystemListener {
    void onCurrentCoordinateSystemChanged(CoordinateSystem coordinateSystem);
}
