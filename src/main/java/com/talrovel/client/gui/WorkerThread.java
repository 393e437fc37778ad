/*
 * A single background thread that runs queued menu actions and dispatches network responses to the
 * world. add queues an item once and starts the thread on first use. Each cycle drains the queue
 * in order, calling each item's listener with the item, then passes at most one pending network
 * response to World before sleeping 50 ms. stopWorker ends the loop after its current cycle and
 * drops queued work.
 */
package com.talrovel.client.gui;

import unnamed.Log;
import unnamed.NetworkThread;
import unnamed.ObjectVector;
import unnamed.UpdateEvent;
import unnamed.World;

public final class WorkerThread extends Thread {

    private final ObjectVector queue = new ObjectVector((byte) 0);
    private volatile boolean running = false;

    private static volatile WorkerThread instance = null;

    public static WorkerThread getInstance() {
        if (instance == null) {
            instance = new WorkerThread();
        }
        return instance;
    }

    public final void add(final Object item) {
        // An item already queued is not added again, so repeated presses before the worker runs
        // collapse into one.
        if (!queue.contains(item)) {
            queue.add(item);
            if (!running && !isAlive()) {
                start();
            }
        }
    }

    public final void run() {
        running = true;
        while (running) {
            // handle tasks
            MenuItem task = null;
            while (!queue.isEmpty()) {
                try {
                    // perform the button's action
                    (task = (MenuItem) queue.removeAt(0)).getAction().onButtonPressed(task);
                } catch (Exception e) {
                    // Failures, including an item that is not a MenuItem, are logged and the queue
                    // keeps draining.
                    Log.println("Work on '" + (task != null ? task.toString() : "null") + "' failed: " + e.getMessage());
                    Log.logThrowable(e);
                }
            }
            // handle network responses
            final NetworkThread network = NetworkThread.getInstance();
            // Only one response is handled per cycle, so a backlog drains at one per cycle.
            if (network != null && network.hasResponse()) {
                final UpdateEvent response = network.takeResponse();
                // handle message
                final World world = World.getInstance();
                world.dispatchPacket(response);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void stopWorker() {
        running = false;
        queue.clear();
    }
}
