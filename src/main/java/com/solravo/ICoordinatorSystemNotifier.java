/*
 * Registration point where listeners for coordinate-system changes are added and removed in pairs.
 */
package com.solravo;

import androidx.annotation.Keep;

/**
 * 坐标系统刷新通知
 */
@Keep
public interface ICoordinatorSystemNotifier {
    void registerListener(ICoordinatorSystemListener listener);
    void unregisterListener(ICoordinatorSystemListener listener);
}
