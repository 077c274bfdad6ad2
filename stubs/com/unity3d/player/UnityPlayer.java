/*
 * Stand-in for the Unity engine's UnityPlayer (not served by any registry): UnitySendMessage, the
 * way the SDK hands results to the game's scripts, prints each message and keeps it in messages()
 * for a test or the run to read.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    private static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
        MESSAGES.add(new String[]{obj, method, msg});
    }

    /** Every message sent so far, in order: {object, method, message}. */
    public static List<String[]> messages() {
        return MESSAGES;
    }
}
