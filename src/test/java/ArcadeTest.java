/*
 * Checks finer rules of seven action games, each opened by menu index through Phone.open with the
 * fixed seed 12345 so that layouts repeat. Time moves only when a test calls update with a frame
 * length in ms, directly or through Phone.until and Phone.run, and tests set or read game fields
 * directly.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules under Kule, Yol Geçme, Hafıza, Kuş, Piyano, Köstebek and Meyve Yakala. */
public class ArcadeTest {

    @Test public void kuleStopsGrowingAtSixtyPercentAndCutsALeftOverhangAtTheBlock() throws Exception {
        Kule k = (Kule) Phone.open(1);
        // Eight drops exactly on the layer below grow the width to 108, and the ninth perfect drop
        // still leaves 108.
        for (int i = 1; i <= 8; i++) JobsTest.dropAt(k, k.lx[i - 1]);
        assertEquals(108, k.lw[7]);
        assertEquals(108, k.lw[8]);
        int ux = k.lx[8];
        // Dropping 10 px left of the layer cuts the overhang: the new layer is 108 - 10 = 98 wide
        // at the old x, and a 10 px piece falls from ux - 10.
        JobsTest.dropAt(k, ux - 10);
        assertEquals(98, k.lw[9]);
        assertEquals(ux, k.lx[9]);
        assertEquals(ux - 10, k.dx);
        assertEquals(10, k.dw);
    }

    @Test public void yolCarsWrapAroundTheirBandAndTheCameraCatchesAnIdlePlayer() throws Exception {
        Yol y = (Yol) Phone.open(5);
        int r = Yol.START + 1;
        while (y.type[r] != 1 || y.cdir[r] != -1) r++;
        int a = y.carX(r, 0);
        for (int ms = 0; ms <= 60000; ms += 500) {
            y.tms = ms;
            for (int i = 0; i < y.ccnt[r]; i++) {
                int x = y.carX(r, i);
                // Over 60 s every car stays within [-3 cs, span - 3 cs), so each car wraps around
                // its band.
                assertTrue(x >= -3 * y.cs && x < y.span - 3 * y.cs);
            }
        }
        y.tms = 1000;
        // After 1 s car 0 has moved cspd px left; adding span before the modulo keeps a wrapped
        // distance positive.
        assertEquals(y.cspd[r], (a - y.carX(r, 0) + y.span) % y.span);
        // A player standing on a car's cell is hit.
        while (y.carX(r, 0) < 0 || y.carX(r, 0) > App.W - 2 * y.cs) y.tms += 40;
        y.pr = r;
        y.pc = y.carX(r, 0) / y.cs + 1;
        assertTrue(y.hits());
        y = (Yol) Phone.open(5);
        Phone.press('8');
        assertEquals(1, y.state);
        Yol idle = y;
        // A started player left idle is lost within 400 frames of 40 ms, not by a car, once
        // cam1000 has passed the bottom of the player's row.
        assertTrue(Phone.until(40, 400, () -> idle.state == 2));
        assertFalse(y.hits());
        assertTrue((y.pr + 1) * y.cs * 1000 <= y.cam1000);
    }

    @Test public void hafizaCursorWrapsAndKeysWaitForTheMismatchToTurnBack() throws Exception {
        Hafiza h = (Hafiza) Phone.open(9);
        Phone.press('4');
        // Left from 0 wraps to 3 and up from 0 to 12, so the cursor wraps within its row and its
        // column of a 4 by 4 grid.
        assertEquals(3, h.cur);
        Phone.press('6');
        assertEquals(0, h.cur);
        Phone.press('2');
        assertEquals(12, h.cur);
        Phone.press('8');
        assertEquals(0, h.cur);
        int other = 1;
        while (h.id[other] == h.id[0]) other++;
        JobsTest.flipAt(h, 0);
        JobsTest.flipAt(h, other);
        int cur = h.cur;
        Phone.press('6');
        // While a mismatch is face up, keys are ignored until 800 ms of update turn the pair back.
        assertEquals(cur, h.cur);
        h.update(800);
        Phone.press('6');
        assertNotEquals(cur, h.cur);
    }

    @Test public void kusCeilingHoldsTheBirdButAPipeKillsIt() throws Exception {
        Kus k = (Kus) Phone.open(0);
        for (int f = 0; f < 100 && k.state != 2; f++) {
            Phone.press('5');
            k.update(40);
            assertTrue(k.by1000 >= 8000);
        }
        assertEquals(2, k.state);
        assertEquals(0, k.score);
        assertTrue(k.by1000 / 1000 - 7 < k.gy[0]);
    }

    @Test public void piyanoTilesAboveTheScreenCannotBeTapped() throws Exception {
        Piyano p = (Piyano) Phone.open(2);
        int[] key = {'4', '5', '6'};
        // Five correct taps leave the sixth tile above the screen, so a wrong key there neither
        // ends the game nor advances t.
        for (int i = 0; i < 5; i++) Phone.press(key[p.col[p.t]]);
        Phone.press(key[(p.col[p.t] + 1) % 3]);
        assertEquals(1, p.state);
        assertEquals(5, p.t);
    }

    @Test public void kostebekComboCapsAtTwentyAndAnEscapedMoleBreaksIt() throws Exception {
        Kostebek k = (Kostebek) Phone.open(3);
        Phone.press(Phone.FIRE);
        for (int i = 0; i < 6; i++) Phone.press('1' + JobsTest.holeWith(k, 1));
        // Hits score 12, 14, 16, 18, 20 and then 20 again, as the combo bonus stops growing.
        assertEquals(12 + 14 + 16 + 18 + 20 + 20, k.score);
        int i = JobsTest.holeWith(k, 1);
        assertTrue(Phone.until(40, 100, () -> k.st[i] == 0));
        assertEquals(0, k.combo);
    }

    @Test public void meyveBombInTheBasketCostsALifeAndAFallenBombNone() throws Exception {
        Meyve m = (Meyve) Phone.open(4);
        Phone.press('5');
        boolean caught = false, fell = false;
        for (int f = 0; f < 5000 && !(caught && fell); f++) {
            int bomb = -1;
            for (int i = 0; i < Meyve.N; i++) if (m.it[i] == 3 && (bomb < 0 || m.iy[i] > m.iy[bomb])) bomb = i;
            // The basket waits under the first bomb, then keeps away from the next.
            if (bomb >= 0) m.bx = App.clamp(!caught ? m.ix[bomb] - m.bw / 2 : m.ix[bomb] < App.W / 2 ? App.W : 0, 0, App.W - m.bw);
            // Lives and flash are reset every frame so each bomb's effect is seen on its own.
            m.lives = 3;
            m.flash = null;
            m.update(40);
            if (bomb < 0 || m.it[bomb] >= 0) continue;
            if (!caught) {
                assertEquals("BOMBA!", m.flash);
                assertEquals(2, m.lives);
                caught = true;
            } else if (m.flash == null) {
                assertEquals(3, m.lives);
                fell = true;
            }
        }
        assertTrue(caught && fell);
    }
}
