/*
 * Lets the caller react to an exit request through two outcomes.
 */
package com.welrevio.client.api.callback;

/**
 * 退出回调
 */
public interface ExitCallBack {
    /**
     * 没有可用的退出管理器，或则 不支持退出
     */
    public void onNoChannelExiter();
    public void doExit();
}
