// Stands in for Tencent GDT's com.qq.e.comm.pi.AdData, the data bound to an ad view.
package com.qq.e.comm.pi;

public interface AdData {

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
