package com.dravivan.sdk.bridge;

import com.unity3d.player.UnityPlayer;

/**
 * Sends each event to the Unity object named by setUnityDelegateObjName, as a call of the method
 * that carries the event's name.
 */
public enum UnityMsgSender {
    INSTANCE;

    private volatile String unityDelegateObjName;

    public void setUnityDelegateObjName(String name) {
        unityDelegateObjName = name;
    }

    public void unitySendMsg(String method, String msg) {
        UnityPlayer.UnitySendMessage(unityDelegateObjName, method, msg);
    }
}
