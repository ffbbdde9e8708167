/*
 * Holds one key-handling entry in public mutable fields: a key code, a code it maps to, an
 * activity with an extra, and key-down and key-up broadcasts with extras, plus a TYPE taken from
 * the constants below.
 */
package com.android.hdms.keymap;

public class KeyEntry {
    public static final int TYPE_AC = 1;
    public static final int TYPE_MAP = 2;
    public static final int TYPE_BC = 4;

    public KeyEntry() {
    }

    /**
     * Parameters put BC_EXTRA_DOWN before BROADCAST_UP, unlike the field order, so arguments must
     * follow this signature.
     */
    public KeyEntry(int KEYCODE, int MAP_KEYCODE, String ACTIVITY, String AC_EXTRA, String BROADCAST_DOWN, String BC_EXTRA_DOWN, String BROADCAST_UP, String BC_EXTRA_UP, int TYPE) {
        this.KEYCODE = KEYCODE;
        this.MAP_KEYCODE = MAP_KEYCODE;
        this.ACTIVITY = ACTIVITY;
        this.AC_EXTRA = AC_EXTRA;
        this.BROADCAST_DOWN = BROADCAST_DOWN;
        this.BROADCAST_UP = BROADCAST_UP;
        this.BC_EXTRA_DOWN = BC_EXTRA_DOWN;
        this.BC_EXTRA_UP = BC_EXTRA_UP;
        this.TYPE = TYPE;
    }


    /**
     * The no-arg constructor leaves these at 0 and empty strings, never null.
     */
    public int KEYCODE = 0;
    public int MAP_KEYCODE = 0;
    public String ACTIVITY = "";
    public String AC_EXTRA = "";
    public String BROADCAST_DOWN = "";
    public String BROADCAST_UP = "";
    public String BC_EXTRA_DOWN = "";
    public String BC_EXTRA_UP = "";
    public int TYPE = 0;

    @Override
    public String toString() {
        // Only the key-down broadcast and extra are printed, labeled BROADCAST and BC_EXTRA.
        return "KeyEntry{" +
                "KEYCODE=" + KEYCODE +
                ", MAP_KEYCODE=" + MAP_KEYCODE +
                ", ACTIVITY='" + ACTIVITY + '\'' +
                ", AC_EXTRA='" + AC_EXTRA + '\'' +
                ", BROADCAST='" + BROADCAST_DOWN + '\'' +
                ", BC_EXTRA='" + BC_EXTRA_DOWN + '\'' +
                ", TYPE=" + TYPE +
                '}';
    }
}
