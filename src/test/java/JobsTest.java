/*
 * Runs each job end to end through the MIDlet Main as MicroEmulator starts it, pressing keys
 * through App and stepping frames by hand. Most game tests first zero that game's slot with
 * App.put, so the closing check that the score was saved compares against a fresh record. Slots 0
 * to 9 hold the records of menu entries 0 to 9, 10, 11 and 15 count XOX wins, losses and draws, 12
 * and 13 hold Cay's cups, 14 its last time in seconds, and 16 upward its levels.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** One test a job of JOBS.md, each through the MIDlet as MicroEmulator starts it. */
public class JobsTest {

    @Test public void startShowsTheMenuWithItsThirteenEntries() throws Exception {
        App app = Phone.launch();
        // The sleep gives the live frame loop time to run before the screen is read.
        Thread.sleep(200);
        assertSame(app, Display.getDisplay(Main.inst).getCurrent());
        assertSame(app.menu, app.scene);
        assertTrue(app.running);
        assertTrue(Phone.screen().contains("ALİ'NİN OYUN ODASI"));
        assertEquals(13, Menu.NAME.length);
        // Each name must be drawn once DOWN has scrolled the menu to it.
        for (String name : Menu.NAME) {
            assertTrue(name, Phone.screen().contains(name));
            Phone.press(Phone.DOWN);
        }
        assertNull(app.err);
    }

    @Test public void menuMovesWrapsScrollsStartsAndShowsRecords() throws Exception {
        App app = Phone.still();
        Menu m = Phone.home();
        assertEquals(0, m.sel);
        // UP from entry 0 wraps to entry 12 and scrolls the view so that its top entry is 7.
        Phone.press(Phone.UP);
        assertEquals(12, m.sel);
        assertEquals(7, m.top);
        App.put(7, 512); App.put(9, 990);
        String s = Phone.screen();
        // Entry 7's record 512 is drawn in that view, while the 990 put in slot 9 is not.
        assertTrue(s.contains("512"));
        assertFalse(s.contains("990"));
        Phone.press('8');
        assertEquals(0, m.sel);
        assertEquals(0, m.top);
        // 8, 2 and DOWN leave entry 1 selected, and FIRE, the left soft key and 5 each start it.
        Phone.press('8'); Phone.press('2'); Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue(app.scene instanceof Kule);
        Phone.press('*');
        Phone.press(Phone.SOFT_L);
        assertTrue(app.scene instanceof Kule);
        Phone.press('*');
        Phone.press('5');
        assertTrue(app.scene instanceof Kule);
        // Other digits start an entry directly: digit d opens entry d - 1, so 1 opens Kus and 9
        // opens Toplar.
        int[] keys = {'1', '3', '4', '6', '7', '9'};
        Class<?>[] games = {Kus.class, Piyano.class, Kostebek.class, Yol.class, Tetris.class, Toplar.class};
        for (int i = 0; i < keys.length; i++) {
            Phone.press('*');
            Phone.press(keys[i]);
            assertEquals(games[i], app.scene.getClass());
        }
    }

    @Test public void starOrRightSoftKeyLeavesEveryGameAndQuitsFromTheMenu() throws Exception {
        App app = Phone.still();
        for (int i = 0; i < 12; i++) {
            Phone.open(i);
            assertNotSame(app.menu, app.scene);
            // Star and the right soft key alternate, so both are seen leaving each of the twelve
            // games.
            Phone.press(i % 2 == 0 ? '*' : Phone.SOFT_R);
            assertSame(app.menu, app.scene);
        }
        // Star at the menu quits: the MIDlet context is gone and the loop stops, so a relaunch
        // follows for the later tests.
        Phone.press('*');
        assertNull(MIDletBridge.getMIDletContext(Main.inst));
        assertFalse(app.running);
        Phone.launch();
    }

    @Test public void videoEntryAsksThePhoneToOpenTheSite() throws Exception {
        Phone.home();
        // UP selects entry 12, and starting it asks the emulator to show Menu.VIDEO_URL.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.shown(Menu.VIDEO_URL));
        // A SiteURL application property in the suite's JAD takes its place.
        String site = "http://localhost/videolar";
        // 5 starts the entry as FIRE does; the plain launch at the end drops the JAD again for
        // later tests.
        Phone.launch("--propertiesjad", Phone.write("site.jad", "SiteURL: " + site + "\n").getPath());
        Phone.still();
        Phone.press(Phone.UP);
        Phone.press('5');
        assertTrue(Phone.shown(site));
        Phone.launch();
    }

    @Test public void kusFlapsPassesPipesDiesAndRestarts() throws Exception {
        App.put(0, 0);
        Kus k = (Kus) Phone.open(0);
        Phone.press('5');
        assertEquals(1, k.state);
        // Flap whenever the bird sinks below the middle of the openings.
        for (int f = 0; f < 110 && k.state == 1; f++) {
            // 110 frames of 40 ms give 4.4 s of flight, enough to pass at least one pipe.
            if (k.by1000 / 1000 > 100) Phone.press('5');
            k.update(40);
        }
        assertEquals(1, k.state);
        assertTrue(k.score >= 1);
        // With no more flaps the bird dies within 200 frames, and its score becomes slot 0's
        // record.
        assertTrue(Phone.until(40, 200, () -> k.state == 2));
        assertEquals(k.score, App.get(0));
        Phone.run(400);
        // 400 ms later the new-record text shows the score, and # resets state and score to 0.
        assertTrue(Phone.screen().contains("YENİ REKOR! " + k.score));
        Phone.press('#');
        assertEquals(0, k.state);
        assertEquals(0, k.score);
    }

    /** Steps Kule in 5 ms frames until the block's left edge is at x, then drops it. */
    static void dropAt(Kule k, int x) {
        // 5 ms frames let the block stop on each pixel, cx1000 / 1000 drops the fraction, and 4000
        // frames allow 20 s of sweep.
        assertTrue(Phone.until(5, 4000, () -> k.cx1000 / 1000 == x));
        Phone.press('5');
    }

    @Test public void kuleCutsPerfectDropsGrowAndAMissEnds() throws Exception {
        App.put(1, 0);
        Kule k = (Kule) Phone.open(1);
        // Three drops on the layer's left edge count as perfect, and layer 3 comes out 4 px wider
        // than layer 2.
        for (int i = 1; i <= 3; i++) dropAt(k, k.lx[i - 1]);
        assertEquals(3, k.perfect);
        assertEquals(88, k.lw[2]);
        assertEquals(92, k.lw[3]);
        // 20 px to the right leaves 92 - 20 = 72 on the layer and cuts a 20 px piece starting at
        // the old right edge.
        dropAt(k, k.lx[3] + 20);
        assertEquals(72, k.lw[4]);
        assertEquals(20, k.dw);
        assertEquals(k.lx[3] + k.lw[3], k.dx);
        // 40 px more to the right leaves 72 - 40 = 32.
        dropAt(k, k.lx[4] + 40);
        assertEquals(32, k.lw[5]);
        // A drop at x 20 ends the game in state 1 with score 5, which is also saved.
        dropAt(k, 20);
        assertEquals(1, k.state);
        assertEquals(5, k.score);
        assertEquals(5, App.get(1));
    }

    @Test public void piyanoTapsTheBlackTilesUntilAWrongKeyOrAMissedTile() throws Exception {
        App.put(2, 0);
        Piyano p = (Piyano) Phone.open(2);
        int[] key = {'4', '5', '6'};
        // key maps tile columns 0, 1 and 2 to keys 4, 5 and 6, and col[t] is the column of the
        // tile to tap next.
        for (int i = 0; i < 4; i++) Phone.press(key[p.col[p.t]]);
        assertEquals(4, p.score);
        assertEquals(1, p.state);
        // The key one column over ends the game, and the four taps become the record.
        Phone.press(key[(p.col[p.t] + 1) % 3]);
        assertEquals(2, p.state);
        assertEquals(4, App.get(2));
        Phone.press('#');
        // After # restarts, one tap and then none: the next tile runs out and ends the game, with
        // wrongCol -1 since no wrong key was pressed.
        Phone.press(key[p.col[0]]);
        assertTrue(Phone.until(40, 100, () -> p.state == 2));
        assertEquals(-1, p.wrongCol);
        assertEquals(1, p.score);
    }

    static int holeWith(Kostebek k, int what) {
        // Steps 40 ms frames, up to 8 s, until some hole holds what, then returns the first such
        // hole; key '1' + i hits hole i.
        assertTrue(Phone.until(40, 200, () -> { for (int s : k.st) if (s == what) return true; return false; }));
        for (int i = 0; ; i++) if (k.st[i] == what) return i;
    }

    @Test public void kostebekScoresCombosBombsAndMissesInAFortyFiveSecondRound() throws Exception {
        App.put(3, 0);
        Kostebek k = (Kostebek) Phone.open(3);
        Phone.press(Phone.FIRE);
        Phone.press('1' + holeWith(k, 1));
        assertEquals(12, k.score);
        Phone.press('1' + holeWith(k, 1));
        assertEquals(26, k.score);
        // A hole in state 2 drops the score to 1, and the next hit scores 12 again, so the combo
        // started over.
        Phone.press('1' + holeWith(k, 2));
        assertEquals(1, k.score);
        Phone.press('1' + holeWith(k, 1));
        assertEquals(13, k.score);
        // Pressing an empty hole counts a miss and clears the combo but leaves the score at 13.
        Phone.press('1' + holeWith(k, 0));
        assertEquals(1, k.miss);
        assertEquals(0, k.combo);
        // 1200 frames of 40 ms, 48 s, cover the 45 s round, which ends with no time left and 13
        // saved.
        assertTrue(Phone.until(40, 1200, () -> k.state == 2));
        assertTrue(k.left == 0);
        assertEquals(13, App.get(3));
    }

    @Test public void meyveBasketCatchesFruitAndThreeLostLivesEndIt() throws Exception {
        App.put(4, 0);
        Meyve m = (Meyve) Phone.open(4);
        int x = m.bx;
        Phone.press('5');
        // Holding 4 for 200 ms moves the basket left, and one press of 3 moves it exactly one
        // basket width right.
        Phone.hold('4');
        Phone.run(200);
        Phone.release('4');
        assertTrue(m.bx < x);
        x = m.bx;
        Phone.press('3');
        assertEquals(x + m.bw, m.bx);
        // Steer under the lowest fruit until three are caught, then let the rest fall.
        for (int f = 0; f < 5000 && m.state != 2; f++) {
            int low = -1;
            // Only items of type 0 to 2 are steered under; type 3 is the bomb of ArcadeTest.
            for (int i = 0; i < Meyve.N; i++)
                if (m.it[i] >= 0 && m.it[i] < 3 && (low < 0 || m.iy[i] > m.iy[low])) low = i;
            int to = low < 0 || m.score >= 3 ? -1 : m.ix[low] - (m.bx + m.bw / 2);
            // Steering happens only while the target is more than 6 px from the basket centre;
            // from score 3 on, to is -1, both keys are released and the basket stays put.
            if (to > 6) Phone.hold('6'); else Phone.release('6');
            if (to < -6 && low >= 0 && m.score < 3) Phone.hold('4'); else Phone.release('4');
            m.update(40);
        }
        assertEquals(2, m.state);
        assertEquals(0, m.lives);
        // Items no longer caught cost lives until none remain.
        assertTrue(m.score >= 3);
        assertEquals(m.score, App.get(4));
    }

    @Test public void yolHopsTreesBlockAndACarKills() throws Exception {
        App.put(5, 0);
        Yol y = (Yol) Phone.open(5);
        // Five lefts stop at column 0, and down from the start row keeps pr at START.
        for (int i = 0; i < 5; i++) Phone.press('4');
        assertEquals(0, y.pc);
        Phone.press('8');
        assertEquals(Yol.START, y.pr);
        for (int i = 0; i < 5; i++) Phone.press('6');
        for (int f = 0; f < 3000 && y.state != 2; f++) {
            // Bit c of tree[row] marks a tree in column c: go up when the cell above is free,
            // otherwise step right if that cell is free, else step left.
            if ((y.tree[y.pr + 1] & 1 << y.pc) == 0) Phone.press('2');
            else Phone.press(y.pc < Yol.NC - 1 && (y.tree[y.pr] & 1 << y.pc + 1) == 0 ? '6' : '4');
            y.update(40);
        }
        assertEquals(2, y.state);
        // The run ends on a type 1 row with hits true, and score() equals bestRow - START and is
        // saved.
        assertEquals(1, y.type[y.pr]);
        assertTrue(y.hits());
        assertTrue(y.score() > 0);
        assertEquals(y.bestRow - Yol.START, y.score());
        assertEquals(y.score(), App.get(5));
    }

    @Test public void tetrisMovesRotatesDropsPausesAndEnds() throws Exception {
        App.put(6, 0);
        Tetris t = (Tetris) Phone.open(6);
        // 5 starts the game, and pressed again it rotates the piece.
        Phone.press('5');
        assertEquals(1, t.state);
        int x = t.cx;
        Phone.press('4');
        assertEquals(x - 1, t.cx);
        Phone.press('6');
        assertEquals(x, t.cx);
        int[][] before = {t.cur[0].clone(), t.cur[1].clone(), t.cur[2].clone(), t.cur[3].clone()};
        Phone.press('5');
        // Piece 2 is allowed to keep its cells unchanged after a rotation.
        assertTrue(t.curId == 2 || !java.util.Arrays.deepEquals(before, t.cur));
        Phone.press('8');
        // 8 moves the piece down one row for 1 point, and 0 drops it at once, scores more and
        // brings a new piece at row 0.
        assertEquals(1, t.cy);
        assertEquals(1, t.score);
        Phone.press('0');
        assertEquals(0, t.cy);
        assertTrue(t.score > 1);
        Phone.press('9');
        assertEquals(3, t.state);
        assertTrue(Phone.screen().contains("DURAKLATILDI"));
        // While paused, 2 s of frames leave the piece at row 0; once resumed, 760 ms bring it down
        // one row.
        Phone.run(2000);
        assertEquals(0, t.cy);
        Phone.press('9');
        Phone.run(760);
        assertEquals(1, t.cy);
        for (int i = 0; i < 100 && t.state == 1; i++) Phone.press('0');
        assertEquals(2, t.state);
        assertEquals(t.score, App.get(6));
    }

    @Test public void g2048SlidesMergesWinsOnceAndEndsWithNoMoveLeft() throws Exception {
        App.put(7, 0);
        G2048 g = (G2048) Phone.open(7);
        // Cells hold powers of two as exponents: two 1s merge into a 2 and score 4, and two 10s
        // merge into 11, which wins.
        int[] start = {1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(start, 0, g.b, 0, 16);
        Phone.press('4');
        assertEquals(2, g.b[0]);
        assertEquals(2, g.b[1]);
        int tiles = 0;
        for (int v : g.b) if (v != 0) tiles++;
        // The merge leaves two tiles and the move adds one new tile, three in all.
        assertEquals(3, tiles);
        assertEquals(4, g.score);
        int[] win = {10, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(win, 0, g.b, 0, 16);
        Phone.press('4');
        assertEquals(11, g.b[0]);
        assertEquals(2, g.state);
        assertTrue(Phone.screen().contains("2048! KAZANDIN"));
        // 5 continues after the win, and a second 2048 no longer sets state 2.
        Phone.press('5');
        System.arraycopy(win, 0, g.b, 0, 16);
        Phone.press('4');
        assertEquals(0, g.state);
        int[] last = {3, 4, 5, 0, 6, 7, 6, 7, 7, 6, 7, 6, 6, 7, 6, 7};
        System.arraycopy(last, 0, g.b, 0, 16);
        // One slide right from this board leaves no move, so state 1 ends the game and its score
        // is saved.
        Phone.press('6');
        assertEquals(1, g.state);
        assertTrue(Phone.screen().contains("Hamle kalmadı!"));
        assertEquals(g.score, App.get(7));
    }

    static void fill(Toplar tp, int ti, int... balls) {
        // Sets tube ti to the given balls, bottom first, so the last one is on top; cells above
        // the count keep their old values.
        tp.n[ti] = balls.length;
        System.arraycopy(balls, 0, tp.t[ti], 0, balls.length);
    }

    @Test public void toplarPoursUndoesRestartsAndSolvingSavesTheNextLevel() throws Exception {
        App.put(8, 0);
        Toplar tp = (Toplar) Phone.open(8);
        assertEquals(1, tp.level);
        assertEquals(5, tp.tubes);
        fill(tp, 0, 1, 1, 1, 2); fill(tp, 1, 2, 2, 2, 1); fill(tp, 2, 3, 3, 3, 3); fill(tp, 3); fill(tp, 4);
        // Key d picks tube d - 1 and a second key pours into it: tube 0's top 2 lands at the
        // bottom of empty tube 4.
        Phone.press('1'); Phone.press('5');
        assertEquals(3, tp.n[0]);
        assertEquals(2, tp.t[4][0]);
        Phone.press('2'); Phone.press('1');
        assertEquals(4, tp.n[0]);
        // 0 undoes the last pour, returning the 1 to tube 1, while moves keeps the 1 from the
        // earlier pour.
        Phone.press('0');
        assertEquals(3, tp.n[0]);
        assertEquals(4, tp.n[1]);
        assertEquals(1, tp.moves);
        Phone.press('2'); Phone.press('1');
        // A full tube refuses the ball and is picked instead.
        Phone.press('5'); Phone.press('3');
        assertEquals(2, tp.sel);
        assertEquals(1, tp.n[4]);
        // 3 again drops the pick on tube 2.
        Phone.press('3');
        // Tube 4's 2 onto tube 1's three 2s solves the level.
        Phone.press('5'); Phone.press('2');
        assertTrue(tp.won);
        assertTrue(Phone.screen().contains("TAMAM! Seviye 1"));
        // 5 goes on to level 2, saved as the record, with moves back at 0.
        Phone.press('5');
        assertEquals(2, tp.level);
        assertEquals(2, App.get(8));
        assertEquals(0, tp.moves);
        Phone.press('1'); Phone.press('4');
        // # restarts the level: the pour from tube 0 to tube 3 is undone and moves is 0.
        Phone.press('#');
        assertEquals(0, tp.moves);
        assertEquals(4, tp.n[0]);
        assertEquals(0, tp.n[3]);
    }

    /** Moves the cursor with the keys to card i and flips it. */
    static void flipAt(Hafiza h, int i) {
        // Moves right until the column matches, then down until the row does; four presses each
        // are enough because the cursor wraps on a 4 by 4 grid.
        for (int n = 0; n < 4 && h.cur % 4 != i % 4; n++) Phone.press('6');
        for (int n = 0; n < 4 && h.cur != i; n++) Phone.press('8');
        Phone.press('5');
    }

    @Test public void hafizaKeepsPairsTurnsBackMismatchesAndSavesTheBest() throws Exception {
        App.put(9, 0);
        Hafiza h = (Hafiza) Phone.open(9);
        int other = 1;
        while (h.id[other] == h.id[0]) other++;
        flipAt(h, 0);
        flipAt(h, other);
        assertEquals(1, h.st[0]);
        assertEquals(1, h.st[other]);
        // At 790 ms the mismatch is still face up; 10 ms more, 800 in all, turn both back.
        h.update(790);
        assertEquals(1, h.st[other]);
        h.update(10);
        assertEquals(0, h.st[0]);
        assertEquals(0, h.st[other]);
        // Flipping each pair by id p matches all 8 pairs in one move each, so with the mismatch
        // there are 9 moves, and the record 991 equals 1000 - 9.
        for (int p = 0; p < 8; p++)
            for (int i = 0; i < 16; i++) if (h.id[i] == p) flipAt(h, i);
        assertEquals(1, h.state);
        assertEquals(9, h.moves);
        assertEquals(991, App.get(9));
    }

    @Test public void xoxCyclesModesAnswersAsOAndCountsTheResult() throws Exception {
        Xox x = (Xox) Phone.open(10);
        String[] cycle = {"İmkansız", "2 Kişilik", "Kolay", "Orta"};
        for (String mode : cycle) {
            // Four presses of 0 walk the whole mode cycle back to the starting mode.
            Phone.press('0');
            assertTrue(Phone.screen().contains("XOX  " + mode));
        }
        int won = App.get(10), lost = App.get(11), drawn = App.get(15);
        // X takes the first free cell each turn; the computer answers as O.
        for (int turn = 0; turn < 5 && x.result == 0; turn++) {
            int i = 0;
            while (x.b[i] != 0) i++;
            Phone.press('1' + i);
            assertEquals(1, x.b[i]);
            if (x.result == 0) {
                // 480 ms gives the computer time to answer each X with an O.
                Phone.run(480);
                int o = 0;
                for (int v : x.b) if (v == 2) o++;
                int xs = 0;
                for (int v : x.b) if (v == 1) xs++;
                assertEquals(xs, o);
            }
        }
        // X taking the first free cell loses to the computer, and only the loss count rises.
        assertEquals(2, x.result);
        assertEquals(7, x.winLine);
        assertTrue(Phone.screen().contains("Bilgisayar kazandı"));
        assertEquals(won, App.get(10));
        assertEquals(lost + 1, App.get(11));
        assertEquals(drawn, App.get(15));
    }

    /**
     * join takes slot 12 as the high and slot 13 as the low 32 bits of Cay's cup count.
     */
    static long cups() { return Cay.join(App.get(12), App.get(13)); }

    @Test public void cayPoursBuysProducesRanksSavesAndAddsOfflineTea() throws Exception {
        // Slot 15 is skipped because it counts XOX draws.
        for (int i = 12; i <= 23; i++) if (i != 15) App.put(i, 0);
        Cay c = (Cay) Phone.open(11);
        // Fifteen pours buy level 1 of item 0 with nothing left over, and the level is saved in
        // slot 16.
        for (int i = 0; i < 15; i++) Phone.press('5');
        Phone.press('1');
        assertEquals(1, c.lv[0]);
        assertEquals(0, c.cups);
        assertEquals(1, App.get(16));
        Phone.press('2');
        assertEquals(0, c.lv[1]);
        assertTrue(Phone.screen().contains("Yeterli çay yok!"));
        // 25 pours buy item 1, saved in slot 17, and one second later one cup has come in.
        for (int i = 0; i < 25; i++) Phone.press(Phone.FIRE);
        Phone.press('2');
        assertEquals(1, c.lv[1]);
        assertEquals(1, App.get(17));
        Phone.run(1000);
        assertEquals(1, c.cups);
        assertTrue(Phone.screen().contains("Acemi Er"));
        Phone.run(7400);
        // After 7.4 s more of frames the stored count equals the live one, and leaving with star
        // keeps them equal.
        assertEquals(c.cups, cups());
        Phone.press('0');
        Phone.press('*');
        assertEquals(c.cups, cups());
        long left = c.cups;
        // Setting slot 14 an hour back makes the reopened Cay count that hour as time away.
        App.put(14, (int) (System.currentTimeMillis() / 1000) - 3600);
        c = (Cay) Phone.open(11);
        // An hour away at 1 a second; the clock may tick once meanwhile.
        assertTrue(c.cups - left == 3600 || c.cups - left == 3601);
        // +360 matches both +3600 and +3601.
        assertTrue(Phone.screen().contains("Sen yokken +360"));
        Phone.press('*');
        left = cups();
        App.put(14, (int) (System.currentTimeMillis() / 1000) - 100000);
        c = (Cay) Phone.open(11);
        // 100000 s away adds only 28800, the same as eight hours at one cup a second.
        assertEquals(left + 28800, c.cups);
        assertEquals(c.cups, cups());
    }

    @Test public void recordsLastAcrossClosingAndRestarting() throws Exception {
        App app = Phone.still();
        App.put(7, 4096);
        Phone.open(0);
        Phone.press('*');
        Phone.press('*');
        assertNull(MIDletBridge.getMIDletContext(Main.inst));
        app = Phone.launch();
        assertNotNull(MIDletBridge.getMIDletContext(Main.inst));
        // The relaunch reads the store again and still finds 4096 in slot 7, drawn in the menu
        // once UP scrolls to it.
        assertEquals(4096, App.get(7));
        Phone.still();
        Phone.press(Phone.UP);
        assertTrue(Phone.screen().contains("4096"));
    }

    @Test public void pauseAndResumeStopAndContinueTheGame() throws Exception {
        App app = Phone.launch();
        Phone.press('7');
        Tetris t = (Tetris) app.scene;
        Phone.press('5');
        MIDletAccess phone = MIDletBridge.getMIDletAccess(Main.inst);
        // pauseApp pauses App and the running Tetris, and 900 ms of real time leave the piece
        // where it was.
        phone.pauseApp();
        assertTrue(app.paused);
        assertEquals(3, t.state);
        assertTrue(Phone.screen().contains("DURAKLATILDI"));
        int cy = t.cy;
        Thread.sleep(900);
        assertEquals(cy, t.cy);
        // startApp resumes App, but the game waits for 9; after that the live frame loop moves the
        // piece down within 1.6 s.
        phone.startApp();
        assertFalse(app.paused);
        Phone.press('9');
        assertEquals(1, t.state);
        Thread.sleep(1600);
        assertFalse(app.paused);
        assertTrue(t.cy > cy);
        // Hiding the screen pauses too; Çay saves then.
        Phone.press('*');
        ((Menu) app.menu).start(11);
        Cay c = (Cay) app.scene;
        Phone.press('5');
        long poured = c.cups;
        // Showing another screen pauses App within 2 s, and by then Cay's pours have been saved.
        Display.getDisplay(Main.inst).setCurrent(new Form("başka"));
        for (int i = 0; i < 80 && !app.paused; i++) Thread.sleep(25);
        assertTrue(app.paused);
        assertTrue(cups() >= poured);
        Display.getDisplay(Main.inst).setCurrent(app);
        for (int i = 0; i < 80 && app.paused; i++) Thread.sleep(25);
        assertFalse(app.paused);
    }
}
