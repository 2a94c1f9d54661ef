/*
 * Checks the App rules every game rests on: raw key codes mapped to game codes, held keys read as
 * directions, save slots kept in the record store "store1", and scene changes through go. Each
 * test stops the frame loop through Phone.still and drives keys and frames itself. Slots and held
 * keys are static on App, so values written here carry over to later tests.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The rules of App that every job rests on: keys, held keys, save slots and changing scenes. */
public class AppTest {

    @Test public void mapTakesDigitsBeforeGameActionsThenSoftKeysAndRawCodes() throws Exception {
        App app = Phone.still();
        // Digits give 0 to 9, star 10 and hash 11, and the game actions start at 12.
        for (int d = 0; d <= 9; d++) assertEquals(d, app.map('0' + d));
        assertEquals(10, app.map('*'));
        assertEquals(11, app.map('#'));
        assertEquals(12, app.map(Phone.UP));
        assertEquals(14, app.map(Phone.LEFT));
        assertEquals(16, app.map(Phone.FIRE));
        assertEquals(17, app.map(Phone.SOFT_L));
        // The raw codes -21, -22 and 13 reach the same codes as the left soft key, the right soft
        // key and FIRE.
        assertEquals(17, app.map(-21));
        assertEquals(18, app.map(Phone.SOFT_R));
        assertEquals(18, app.map(-22));
        assertEquals(16, app.map(13));
        assertEquals(-1, app.map('a'));
    }

    @Test public void heldDigitsCountAsDirectionsAndOnlyDirectionsRepeat() throws Exception {
        App app = Phone.still();
        Phone.open(4);
        // A held 4 reads as LEFT and a held 8 as DOWN, like the pad's own directions.
        Phone.hold('4');
        assertTrue(App.isHeld(Scene.LEFT));
        assertFalse(App.isHeld(Scene.RIGHT));
        Phone.release('4');
        assertFalse(App.isHeld(Scene.LEFT));
        Phone.hold('8');
        assertTrue(App.isHeld(Scene.DOWN));
        Phone.release('8');
        Phone.hold(Phone.FIRE);
        assertTrue(App.isHeld(Scene.FIRE));
        Phone.release(Phone.FIRE);
        Menu m = Phone.home();
        app.keyRepeated(Phone.DOWN);
        assertEquals(1, m.sel);
        // A repeated 5 must not start the selected entry, so the menu stays the scene.
        app.keyRepeated('5');
        assertSame(m, app.scene);
    }

    /**
     * Record store versions rise on every record change, so an unchanged version shows that put
     * wrote nothing.
     */
    static int version() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("store1", false);
        try { return rs.getVersion(); } finally { rs.closeRecordStore(); }
    }

    @Test public void slotsWriteOnlyOnChangeKeepTheBestAndReadBackTheirRecord() throws Exception {
        Phone.still();
        App.put(30, 5);
        int v = version();
        App.put(30, 5);
        assertEquals(v, version());
        App.put(30, 6);
        assertTrue(version() > v);
        // best keeps 6 and returns false for the lower 4, but stores 9 and returns true.
        assertFalse(App.best(30, 4));
        assertEquals(6, App.get(30));
        assertTrue(App.best(30, 9));
        App.put(31, -123456789);
        // Read again, as after a restart.
        App.loaded = false;
        App.sv = new int[App.NSAVE];
        assertEquals(9, App.get(30));
        assertEquals(-123456789, App.get(31));
        RecordStore rs = RecordStore.openRecordStore("store1", false);
        assertEquals(1, rs.getNumRecords());
        // All slots share one record of 160 bytes.
        assertEquals(160, rs.getRecordSize(1));
        rs.closeRecordStore();
    }

    @Test public void goClearsHeldKeysLeavesTheOldSceneAndKeepsAnInitFailure() throws Exception {
        App app = Phone.still();
        Cay c = (Cay) Phone.open(11);
        Phone.press('5');
        Phone.hold('8');
        app.go(new Scene() {
            void init() { throw new IllegalStateException("bozuk"); }
            void paint(Graphics g) { }
        });
        assertFalse(App.isHeld(Scene.DOWN));
        // Leaving Cay saved its cups even though the next scene's init threw.
        assertEquals(c.cups, JobsTest.cups());
        assertTrue(app.err.startsWith("init "));
        assertTrue(Phone.screen().contains("bozuk"));
        app.err = null;
        app.go(app.menu);
    }
}
