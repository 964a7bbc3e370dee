/*
 * Keeps observers sorted by priority in two parallel lists that share indexes, and on each notify
 * posts one task to the main thread that tells a copy of the list in order.
 */
package com.galnotra.sdk.base.observer;

import com.galnotra.sdk.base.manager.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The observers of the API server's answers. Lower priorities are told first; an observer that
 * is added again keeps its place.
 */
public class Observables {
    public static final int DEFAULT_PRIORITY = 10;
    private static final Observables INTERNAL = new Observables();

    private final List<BaseObserver> observers = new ArrayList<>();
    /**
     * priorities.get(i) is the priority of observers.get(i); add and delete change both lists at
     * the same index.
     */
    private final List<Integer> priorities = new ArrayList<>();

    public static Observables getInternal() {
        return INTERNAL;
    }

    public void addObserver(BaseObserver observer) {
        addObserver(observer, DEFAULT_PRIORITY);
    }

    public synchronized void addObserver(BaseObserver observer, int priority) {
        if (observers.contains(observer)) {
            return;
        }
        int i = 0;
        // Inserts after every entry of equal or lower priority, so equal priorities keep their
        // adding order; e.g. [5, 10, 10] puts a new 10 at index 3 and a 7 at index 1.
        while (i < priorities.size() && priorities.get(i) <= priority) {
            i++;
        }
        observers.add(i, observer);
        priorities.add(i, priority);
    }

    public synchronized void deleteObserver(BaseObserver observer) {
        int i = observers.indexOf(observer);
        if (i >= 0) {
            observers.remove(i);
            priorities.remove(i);
        }
    }

    private synchronized List<BaseObserver> snapshot() {
        // Taken when the posted task runs, so observers may add or delete during a notify without
        // a ConcurrentModificationException; an observer deleted before the task runs is not told.
        return new ArrayList<>(observers);
    }

    public void notifySuccess(int cmd, int handlerType, Map<String, String> request, JSONObject data) {
        ThreadManager.getUIHandler().post(() -> {
            for (BaseObserver o : snapshot()) {
                o.onRequestSuccess(cmd, handlerType, request, data);
            }
        });
    }

    public void notifyFail(int cmd, int errCode, Map<String, String> request, JSONObject data) {
        ThreadManager.getUIHandler().post(() -> {
            for (BaseObserver o : snapshot()) {
                o.onRequestFail(cmd, errCode, request, data);
            }
        });
    }
}
