// Stand-in for Unity's player (the host engine, which no registry serves): it only delivers the
// bridge's messages, printing one line per call and keeping them so that a run can read them.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String objectName, String methodName, String message) {
        String line = objectName + "." + methodName + "(" + message + ")";
        messages.add(line);
        System.out.println("Unity <- " + line);
    }
}
