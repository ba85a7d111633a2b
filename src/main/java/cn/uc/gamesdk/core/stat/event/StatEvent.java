package cn.uc.gamesdk.core.stat.event;

import cn.uc.gamesdk.core.gamecenter.event.SdkEvent;

/**
 * 统计事件，toString() 给出事件名（与下载触发器登记的 SdkEvent 事件名一致）
 */
public enum StatEvent {
    INIT(SdkEvent.c_init);

    private final SdkEvent event;

    private StatEvent(SdkEvent event) {
        this.event = event;
    }

    @Override
    public String toString() {
        // Must return the SdkEvent name, so stat events and download trigger events share one
        // name.
        return event.toString();
    }
}
