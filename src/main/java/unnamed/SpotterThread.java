package unnamed;

import java.util.Hashtable;

/**
 * Polls a LocationSpotter for the phone's cell and position and passes changes to its listeners.
 */
public final class SpotterThread extends Thread implements PocketListener {
    /**
     * Set once the spotter reports GPS state 3; from then on refreshLocation reports cell
     * changes without trying to send a position first.
     */
    private boolean gpsRequested = false;
    /**
     * Cleared at the start of every loop pass so sendCoordinates notifies the spotter at most
     * once per pass.
     */
    private boolean coordsSent = false;
    /**
     * The loop in run continues only while the spotter's updater is this thread. Giving the
     * spotter another updater stops this thread after its current pass.
     */
    private LocationSpotter spotter = null;
    /**
     * Null until the first successful refresh. The first comparison in run therefore always
     * differs and triggers a refresh.
     */
    private Integer lastCellId;
    private int locationAreaCode = 0;
    private int networkCode = 0;
    private int countryCode = 0;
    /** Current mode: 0 = regular, 1 = start sampling over, 2 = sample for a while, 3 = wait for a while **/
    private volatile byte mode = 0;
    /**
     * Holds the last four sampled ids, newest at index 0; recordId evicts from the end once it
     * holds four.
     */
    private ObjectVector recentIds = new ObjectVector(4);
    /**
     * Counts how often each id occurs in recentIds; an id is removed once its count would drop to
     * zero, so every id in recentIds has an entry of at least 1.
     */
    private Hashtable idCounts = new Hashtable();

    /**
     * Initializes the spotter instance.
     */
    public SpotterThread (LocationSpotter ls) {
        super("LocationSpotterThread");
        this.spotter = ls;
    }

    /**
     * Fired when any listener event is fired; switches the mode.
     */
    public final void onMessage (UpdateEvent event) {
        // A later event overrides the current mode; the sampling loops in run poll mode and leave
        // early when it becomes 1.
        if (event.isType(48)) {
            // Runs on the dispatching thread. mode is volatile so that run sees the change at its
            // next check.
            mode = 1;
        } else
        if (event.isType(37)) {
            mode = 2;
        } else
        if (event.isType(29)) {
            mode = 3;
        }
    }

    public final void run () {
        // Reset on every start, so the first pass after a restart always refreshes.
        lastCellId = null;
        boolean inited = false;

        // register to receive incoming events
        World world = World.getInstance();
        // Registered for the whole loop and removed only after it ends; exceptions inside a pass
        // do not leave the loop.
        world.addListener(this);

        // main capture loop
        while (spotter.updater == this) {
            // catch and log exceptions
            try {
                coordsSent = false;
                int c;

                if (mode == 1) {
                    // start over: drop the recorded ids and sample the cell id again
                    recentIds.clear();
                    idCounts.clear();

                    // Waits 16 s before sampling, then takes four samples 4 s apart, so a restart
                    // spans about 32 s.
                    Thread.sleep(16000);
                    for (int i = 0; i < 16000; i += 4000) {
                        int id = spotter.readCellIdProperty();
                        if (!spotter.isLookupFailed()) {
                            recordId(new Integer(id));
                        }
                        Thread.sleep(4000);
                    }
                    // An event that came during the restart keeps its mode.
                    if (mode == 1) {
                        mode = 0;
                    }
                } else
                if (mode == 2) {
                    // sample the cell id every 4 seconds until the mode
                    // changes to 1 or the time is up
                    c = 0;
                    // Up to 30 samples over 120 s; if mode turns 1 the pass restarts at once
                    // without reading the cell id.
                    while (mode != 1 && c < 120000) {
                        int id = spotter.readCellIdProperty();
                        if (!spotter.isLookupFailed()) {
                            recordId(new Integer(id));
                        }
                        Thread.sleep(4000);
                        c += 4000;
                    }
                    if (mode != 1) {
                        mode = 0;
                    } else {
                        continue;
                    }
                } else
                if (mode == 3) {
                    // wait until the mode changes to 1 or the time is up
                    c = 0;
                    // Waits up to 32 s in 4 s steps, since the check is c < 30000 with c growing
                    // by 4000.
                    while (mode != 1 && c < 30000) {
                        Thread.sleep(4000);
                        c += 4000;
                    }
                    if (mode != 1) {
                        mode = 0;
                    } else {
                        continue;
                    }
                }

                // read the current cell id
                int cellId = spotter.readCellIdProperty();

                // The helper thread is started only after the first cell id read, so later passes
                // never start a second one.
                if (!inited) {
                    // start the helper thread only once
                    GpsStartThread st = new GpsStartThread(this);
                    st.start();
                    inited = true;
                }

                // keep waiting for valid cell id
                if (!spotter.isLookupFailed()) {
                    // inited is always true here, so only the spotter's GPS state decides
                    // between sending a position and flagging a GPS request.
                    if (inited && spotter.getGpsState() == 1) {
                        sendCoordinates();
                    } else
                    if (inited && spotter.getGpsState() == 3) {
                        gpsRequested = true;
                    }
                    // Only ids from successful lookups are recorded, so mostFrequentId never sees
                    // a failed read.
                    recordId(new Integer(cellId));
                } else {
                    Log.println("Coordinate Failure");
                    // On a failed lookup the pass waits 4 s and retries, keeping lastCellId
                    // unchanged.
                    Thread.sleep(4000);
                    continue;
                }

                // check if the most frequent cell id has changed
                if (!mostFrequentId().equals(lastCellId)) {
                    // cell id changed -> refresh the location
                    if (refreshLocation()) {
                        // keep sampling the cell id every 4 seconds while in regular mode
                        c = 0;
                        // Keeps sampling for up to 32 s after a reported change so the majority id
                        // settles before the next comparison; a mode change ends it early.
                        while (mode == 0 && c < 30000) {
                            int id = spotter.readCellIdProperty();
                            if (!spotter.isLookupFailed()) {
                                recordId(new Integer(id));
                            }
                            Thread.sleep(4000);
                            c += 4000;
                        }
                    }
                } else {
                    // send coordinates even if we don't need a refresh
                    sendCoordinates();
                    // wait until next check for cell id
                    Thread.sleep(20000);
                }
            } catch (InterruptedException e) {
                // An interrupt does not end the thread. Only the updater check at the loop head
                // does.
                Log.println(getClass().getName() + " interrupted. " +
                            "Last ID = " + (recentIds.isEmpty() ? "N/A" : recentIds.firstElement()) + ": " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Log.println("Exception in " + getClass().getName() + ": " + e.getMessage());
                e.printStackTrace();
            }

        } // while

        world.removeListener(this);
        Log.println("Spotting: stopped!");
    }

    /**
     * Passes a valid position to the spotter, at most once per loop pass.
     */
    private boolean sendCoordinates () {
        // The initial array is replaced by getPosition's result; c[2] is only logged.
        double[] c = {181,181,181};
        c = spotter.getPosition();
        // coordsSent makes a second call in the same pass return false. A pass that sent before
        // refreshLocation therefore still reports the cell change there.
        if (spotter.isPositionValid() &&
            spotter.getGpsState() == 1 && !coordsSent) {
            spotter.notifyPosition(c[0], c[1]);
            Log.println("\nLocationSpotterThread: " + "c[0]=" + c[0] +
            "  c[1]=" + c[1] + "  c[2]=" + c[2]);
            coordsSent = true;
            return true;
        }
        return false;
    }

    /**
     * Refreshes the location data for the current cell id. The cell id is assumed to be valid.
     *
     * @return true if the cell change was reported to the spotter, false if not
     */
    protected final boolean refreshLocation () {
        // A failure flag is set only by the retry, so a property whose first read succeeds never
        // counts as failed.
        boolean areaFailed = false;
        boolean networkFailed = false;
        boolean countryFailed = false;

        // Each property is read at most twice; the value from the second read is kept even if it
        // failed.
        locationAreaCode = spotter.readLaiProperty();
        if (spotter.isLookupFailed()) {
            locationAreaCode = spotter.readLaiProperty();    // retry
            areaFailed = spotter.isLookupFailed();
        }

        networkCode = spotter.readMncProperty();
        if (spotter.isLookupFailed()) {
            networkCode = spotter.readMncProperty();    // retry
            networkFailed = spotter.isLookupFailed();
        }

        countryCode = spotter.readMccProperty();
        if (spotter.isLookupFailed()) {
            countryCode = spotter.readMccProperty();    // retry
            countryFailed = spotter.isLookupFailed();
        }

        // all lookups failed
        if (areaFailed && networkFailed && countryFailed) {
           // When all three lookups fail, lastCellId stays unchanged, so the next pass tries the
           // refresh again.
           if (sendCoordinates()) {
                return false;
            } else
            return false;
        }

        //
        // refresh was successful -> assign the new cell id
        // and dispatch an update message
        //
        lastCellId = mostFrequentId();

        // A cell change is reported directly when GPS was requested or the state is 2; otherwise a
        // valid position takes precedence over the cell change.
        if (gpsRequested || spotter.getGpsState() == 2) {
            spotter.notifyCellChanged(lastCellId.intValue(), locationAreaCode,
                                                            networkCode, countryCode);
            Log.println("Did not refresh GPS, but CellID refreshed");
            return true;
        } else {
            Log.println("should refresh GPS if available");
                if (sendCoordinates()) {
                return false;
            } else {
                    spotter.notifyCellChanged(lastCellId.intValue(), locationAreaCode,
                                                                    networkCode, countryCode);
                return true;
            }

        }
    }

    /**
     * Adds new id to recentIds.
     * Deletes older ones if necessary.
     */
    private void recordId (Integer id) {
     // remove oldest id if list full
        if (recentIds.size() == 4) {
            // The oldest id is at the end because new ids are inserted at index 0.
            Integer oldest = (Integer)recentIds.removeAt(recentIds.size()-1);
            // Never null here: every id in recentIds has a count entry.
            Short cnt = (Short)idCounts.remove(oldest);
            if (cnt.shortValue() > 1) {
                idCounts.put(oldest, new Short((short)(cnt.shortValue()-1)));
            }
        }
     // add new id to recent list
        recentIds.insertAt(0, id);

        // Example: full list [5,7,5,9] with counts 5:2, 7:1, 9:1. Recording 7 evicts 9 and drops
        // its entry, giving [7,5,7,5] with 5:2 and 7:2.
        Short cnt = (Short)idCounts.get(id);
        if (cnt != null) {
           // increment counter
            idCounts.put(id, new Short((short)(cnt.shortValue()+1)));
        } else
     // add new id to hash
            idCounts.put(id, new Short((short)1));
    }

    /**
     * Returns most frequently occuring id in recentIds.
     */
    private Integer mostFrequentId () {
        // Example: for [7,5,7,5] both ids count 2, and 7 wins because it comes first.
        Integer mostFrequentId = null;
        short highestCount = 0;

     // find most frequent id in list
        for (int i=0; i < recentIds.size(); ++i) {
            Integer id = (Integer)recentIds.elementAt(i);
            Short cnt = (Short)idCounts.get(id);
            // Strictly greater, so on a tie the newer id, which comes earlier in the list, wins.
            // Returns null when recentIds is empty.
            if (cnt > highestCount) {
                highestCount = cnt.shortValue();
                mostFrequentId = id;
            }
        }

        return mostFrequentId;
    }

    /**
     * Returns the last cell id, or -1 if there is none.
     */
    protected final int getCellId () {
        // Returns -1 until refreshLocation has succeeded once.
        if (lastCellId != null) {
            return lastCellId.intValue();
        } else
        return -1;
    }

    /**
     * Returns the last location area code.
     */
    protected final int getLocationAreaCode () {
        return locationAreaCode;
    }

    /**
     * Returns the last network code.
     */
    protected final int getNetworkCode () {
        return networkCode;
    }

    /**
     * Returns the last country code.
     */
    protected final int getCountryCode () {
        return countryCode;
    }

    static LocationSpotter getSpotter(SpotterThread spotter) {
        return spotter.spotter;
    }
}
