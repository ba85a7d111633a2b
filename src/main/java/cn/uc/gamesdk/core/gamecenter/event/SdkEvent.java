package cn.uc.gamesdk.core.gamecenter.event;

/**
 * SDK事件名，事件名即常量名
 */
public enum SdkEvent {
    /**
     * Each constant's name is the event name, so renaming a constant changes the event.
     */
    c_init, c_login_success;
}
