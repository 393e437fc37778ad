/*
 * Handles the MIDlet lifecycle. On its first call startApp configures the client from application
 * properties, stored records and platform detection before creating the main canvas; on later
 * calls it only resumes the network and repaints. pauseApp pauses the network thread and all
 * screens. destroyApp closes the world and saves the log tail so the next start can restore it,
 * and call hands a phone number to the platform.
 */
package com.talrovel.client.gui;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Base64;
import unnamed.SoftKeys;
import unnamed.HmacSha1;
import unnamed.Log;
import unnamed.Messages;
import unnamed.NetworkThread;
import unnamed.PlatformInfo;
import unnamed.RecordCache;
import unnamed.SoundManager;
import unnamed.World;
import unnamed.WorldException;

public class Talrovel extends MIDlet {

    private static boolean appStarted = false;
    private static MainCanvas mainScreen = null;

    protected void destroyApp(final boolean unconditional) throws MIDletStateChangeException {
        Log.println("destroyApp();");
        BaseScreen.flushDisplay();
        // A WorldException while closing is ignored, so the log can still be saved.
        try {
            Log.println("Closing world...");
            World.getInstance().close();
        } catch (WorldException e) {
        }
        // flush debug buffer
        try {
            // The log tail is stored under key 1 of the DEBUG cache, where startApp reads it back;
            // any failure here is ignored.
            final RecordCache debugCache = RecordCache.open("DEBUG");
            debugCache.put(1L, Log.getTail(500).getBytes());
            debugCache.close();
        } catch (Exception e) {
        }
    }

    protected void pauseApp() {
        Log.println("pauseApp();");
        // The network thread may not exist yet, so it is checked for null before pausing.
        if (NetworkThread.getInstance() != null) {
            NetworkThread.getInstance().pause();
        }
        BaseScreen.pauseAllScreens();
    }

    protected void startApp() {
        // appStarted tells a resume after pauseApp apart from the first start, since the MIDlet
        // receives startApp again on resume.
        if (appStarted) {
            Log.println("startApp(); isRestart=true");
            if (NetworkThread.getInstance() != null) {
                NetworkThread.getInstance().unpause();
            }
            mainScreen.repaint();
        } else {
            appStarted = true;
            String debug = null;
            // restore debug buffer
            try {
                // A missing cache or record leaves debug null when it reaches Log.resetBuffer.
                final RecordCache debugCache = RecordCache.open("DEBUG");
                try {
                    debug = new String(debugCache.get(1));
                } finally {
                    debugCache.close();
                }
            } catch (Exception e) {
            }
            Log.resetBuffer(debug);
            Log.println("\n\n\nstartApp(); isRestart=false");
            // read from .JAR MANIFEST...
            final String gameVersion = getAppProperty("X-Talrovel-Application-ID");
            // A missing property falls back to 1234; a non-numeric one makes parseInt throw
            // NumberFormatException.
            NetworkThread.protocolVersion = gameVersion != null ? Integer.parseInt(gameVersion) : 1234;
            final String addr = getAppProperty("X-Talrovel-Application-IP");
            NetworkThread.serverUrl = addr != null ? addr : "socket://game-server.example:1080";
            final String secretKey = getAppProperty("X-Talrovel-Application-Secret");
            // The HMAC key is the bytes of the Base64 text of the configured secret, not the raw
            // secret, with a built-in fallback when the property is absent.
            HmacSha1.setKey(Base64.encode(secretKey != null ? secretKey : "APPLICATION_SECRET_PLACEHOLDER").getBytes());
            // platform specific settings
            PlatformInfo.init();
            // Record 3 holds the chosen locale code; without it English is used.
            String localeCode = RecordCache.getString(3);
            if (localeCode == null) {
                localeCode = "en";
            }
            Messages.setLocale(localeCode);
            // Per-platform soft key codes; an unlisted platform gets Integer.MAX_VALUE for both.
            switch (PlatformInfo.getPlatform()) {
                case PlatformInfo.PLATFORM_UNKNOWN:
                case PlatformInfo.PLATFORM_WTK:
                case PlatformInfo.PLATFORM_EMULATOR:
                case PlatformInfo.PLATFORM_NOKIA:
                case PlatformInfo.PLATFORM_SE:
                case PlatformInfo.PLATFORM_SAMSUNG:
                    SoftKeys.leftSoftKey = -6;
                    SoftKeys.rightSoftKey = -7;
                    break;
                case PlatformInfo.PLATFORM_J2ME:
                    SoftKeys.leftSoftKey = -21;
                    SoftKeys.rightSoftKey = -22;
                    break;
                case PlatformInfo.PLATFORM_JAVA:
                    SoftKeys.leftSoftKey = 57345;
                    SoftKeys.rightSoftKey = 57346;
                    break;
                case PlatformInfo.PLATFORM_BLACKBERRY:
                    SoftKeys.leftSoftKey = 17;
                    SoftKeys.rightSoftKey = 18;
                    break;
                default:
                    SoftKeys.leftSoftKey = Integer.MAX_VALUE;
                    SoftKeys.rightSoftKey = Integer.MAX_VALUE;
                    break;
            }
            SoundManager.init(this);
            // Created last, after soft keys, locale and sound are configured.
            mainScreen = new MainCanvas(this);
        }
    }

    /**
     * Pauses the app and reports it paused before the tel: request, then asks to be resumed.
     * Returns what platformRequest returns, or false if anything throws, with the error logged.
     */
    public final boolean call(final String number) {
        boolean called = false;
        try {
            pauseApp();
            notifyPaused();
            called = platformRequest("tel:" + number);
            resumeRequest();
        } catch (Exception e) {
            Log.logThrowableWithContext("call", e);
        }
        return called;
    }
}
