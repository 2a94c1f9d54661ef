/*
 * Checks finer rules of Tetris, 2048, Toplar, XOX and Cay, each opened through Phone.open and then
 * set up by writing fields or calling methods such as slide, move, check, aiMove and cost
 * directly.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules under Tetris, 2048, Top Sırala, XOX and Çay Ocağı. */
public class PuzzlesTest {

    @Test public void tetrisClearsRowsAtTheOldLevelAndKicksOffWalls() throws Exception {
        Tetris t = (Tetris) Phone.open(6);
        Phone.press('5');
        // Four rows full but for column 0, a block above them and an upright I over the gap.
        for (int y = 16; y < 20; y++) for (int x = 1; x < 10; x++) t.board[y][x] = 5;
        t.board[15][4] = 3;
        // loadPiece(cur, 1) with size 4 gives a piece that rotate stands upright, and at cx -2 it
        // lies over column 0, the only gap in the four rows.
        t.loadPiece(t.cur, 1);
        t.size = 4;
        t.rotate();
        t.cx = -2;
        t.level = 3; t.lines = 28; t.score = 0;
        Phone.press('0');
        // Scoring uses the level held before the clear: 16 * 2 for the drop and 800 * 3 for four
        // rows at level 3, after which lines reach 32 and the level 4.
        assertEquals(16 * 2 + 800 * 3, t.score);
        assertEquals(32, t.lines);
        assertEquals(4, t.level);
        assertEquals(3, t.board[19][4]);
        assertEquals(0, t.board[18][1]);
        // An upright I at the right wall turns flat one column further left.
        t.loadPiece(t.cur, 1);
        t.size = 4;
        t.rotate();
        t.cx = 7; t.cy = 5;
        t.rotate();
        assertEquals(6, t.cx);
        assertEquals(1, t.cur[2][0]);
        // Where no shift fits, the piece stays as it was.
        t.rotate();
        t.cx = 7;
        for (int x = 0; x < 10; x++) if (x != 8) t.board[6][x] = 5;
        int[][] upright = t.cur;
        t.rotate();
        // With row 6 filled except column 8, no shift fits, so cur keeps the same array and cx
        // stays 7.
        assertSame(upright, t.cur);
        assertEquals(7, t.cx);
    }

    static int[] slid(G2048 g, int... line) { g.slide(line); return line; }

    @Test public void g2048MergesEachPairOnceSlidesEveryWayAndSeesTheLastMove() throws Exception {
        G2048 g = (G2048) Phone.open(7);
        g.score = 0;
        // The first pair merges once and the third 1 slides in beside it, and the score rises by
        // the merged tile, 4.
        assertArrayEquals(new int[] {2, 1, 0, 0}, slid(g, 1, 1, 1, 0));
        assertEquals(4, g.score);
        assertArrayEquals(new int[] {2, 2, 0, 0}, slid(g, 1, 1, 2, 0));
        assertArrayEquals(new int[] {2, 2, 0, 0}, slid(g, 1, 1, 1, 1));
        assertFalse(g.slide(new int[] {1, 2, 0, 0}));
        int[] col = {0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0};
        System.arraycopy(col, 0, g.b, 0, 16);
        // move takes game codes: 12 is up as in AppTest, and here 13 and 15 push the tile down and
        // right.
        assertTrue(g.move(12));
        assertEquals(2, g.b[0]);
        assertTrue(g.move(13));
        assertEquals(2, g.b[12]);
        assertTrue(g.move(15));
        assertEquals(2, g.b[15]);
        // A row's last cell and the next row's first are not neighbours.
        int[] full = {1, 2, 1, 3, 3, 1, 2, 1, 1, 2, 1, 2, 2, 1, 2, 1};
        System.arraycopy(full, 0, g.b, 0, 16);
        // b[3] and b[4] are both 3 but sit at the end of one row and the start of the next, so no
        // move remains; a 1 at b[4] beside b[5] makes one.
        assertFalse(g.canMove());
        g.b[4] = 1;
        assertTrue(g.canMove());
        // A key that moves nothing adds no tile.
        int[] still = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(still, 0, g.b, 0, 16);
        Phone.press('4');
        assertArrayEquals(still, g.b);
    }

    @Test public void toplarPoursNoMoreThanFitsAndUndoesOneMove() throws Exception {
        Toplar tp = (Toplar) Phone.open(8);
        JobsTest.fill(tp, 0, 1, 2, 2, 2); JobsTest.fill(tp, 1, 3); JobsTest.fill(tp, 2, 3, 3, 1, 1);
        JobsTest.fill(tp, 3, 2, 2); JobsTest.fill(tp, 4, 1, 3);
        // On another colour the pick moves to that tube.
        Phone.press('1'); Phone.press('2');
        assertEquals(1, tp.sel);
        assertEquals(4, tp.n[0]);
        Phone.press('2');
        // Tube 3 holds two balls, so only two of tube 0's three top 2s fit and pour.
        Phone.press('1'); Phone.press('4');
        assertEquals(2, tp.n[0]);
        assertEquals(4, tp.n[3]);
        Phone.press('2'); Phone.press('5');
        assertEquals(3, tp.n[4]);
        // Only the last move comes back.
        Phone.press('0');
        Phone.press('0');
        assertEquals(2, tp.n[4]);
        assertEquals(1, tp.n[1]);
        assertEquals(2, tp.n[0]);
        assertEquals(1, tp.moves);
    }

    /** X tries every move; the computer must never lose. */
    static void neverLoses(Xox x) {
        // Each free cell is tried for X, the computer's reply is placed, and the search goes on
        // until a line or a full board; every cell is cleared again as it unwinds.
        for (int i = 0; i < 9; i++) if (x.b[i] == 0) {
            x.b[i] = 1;
            int r = x.check(x.b);
            assertNotEquals(1, r);
            if (r == 0) {
                int m = x.aiMove();
                x.b[m] = 2;
                if (x.check(x.b) == 0) neverLoses(x);
                x.b[m] = 0;
            }
            x.b[i] = 0;
        }
    }

    @Test public void xoxWinBeatsAFullBoardAndImpossibleNeverLoses() throws Exception {
        Xox x = (Xox) Phone.open(10);
        // A full board that also holds an X line is X's win (1), not a draw (3).
        assertEquals(1, x.check(new int[] {1, 2, 1, 2, 1, 2, 2, 1, 1}));
        assertEquals(3, x.check(new int[] {1, 2, 1, 1, 2, 2, 2, 1, 1}));
        // One press of 0 gives mode 2, the first mode of the cycle in JobsTest.
        Phone.press('0');
        assertEquals(2, x.mode);
        neverLoses(x);
        x.b[x.aiMove()] = 2;
        neverLoses(x);
    }

    @Test public void xoxCountsWinsAndDrawsOnlyAgainstTheComputer() throws Exception {
        Xox x = (Xox) Phone.open(10);
        int won = App.get(10), lost = App.get(11), drawn = App.get(15);
        // 3 completes X's top row, giving winLine 0 and one more win in slot 10.
        System.arraycopy(new int[] {1, 1, 0, 2, 2, 0, 0, 0, 0}, 0, x.b, 0, 9);
        Phone.press('3');
        assertEquals(1, x.result);
        assertEquals(0, x.winLine);
        assertEquals(won + 1, App.get(10));
        Phone.press('5');
        // With only cell 8 free, 9 fills it and the full board is a draw with winLine -1, counted
        // in slot 15.
        System.arraycopy(new int[] {1, 2, 1, 1, 2, 2, 2, 1, 0}, 0, x.b, 0, 9);
        x.turn = 1;
        Phone.press('9');
        assertEquals(3, x.result);
        assertEquals(-1, x.winLine);
        assertEquals(drawn + 1, App.get(15));
        // Two players take turns, and nothing counts.
        Phone.press('0'); Phone.press('0');
        for (int k : new int[] {'1', '4', '2', '5', '3'}) Phone.press(k);
        // In the two-player mode keys 1, 4, 2, 5 and 3 alternate X and O, so X completes the top
        // row.
        assertArrayEquals(new int[] {1, 1, 1, 2, 2, 0, 0, 0, 0}, x.b);
        assertEquals(1, x.result);
        assertEquals(won + 1, App.get(10));
        assertEquals(lost, App.get(11));
        assertEquals(drawn + 1, App.get(15));
    }

    @Test public void cayPricesGrowFifteenPercentAndNumbersRanksAndWordsRead() throws Exception {
        Cay c = (Cay) Phone.open(11);
        int lv = c.lv[0];
        long total = c.total;
        c.lv[0] = 3;
        // From 15, the price of level 1 in JobsTest, three 15% steps with the fraction dropped
        // give 17, 19 and 21.
        assertEquals(21, c.cost(0));
        c.lv[0] = lv;
        // fmt prints values up to 9999 in full, then with one decimal and K, M, B or T.
        assertEquals("9999", Cay.fmt(9999));
        assertEquals("12.3K", Cay.fmt(12345));
        assertEquals("1.5M", Cay.fmt(1500000));
        assertEquals("2.0B", Cay.fmt(2000000000L));
        assertEquals("3.4T", Cay.fmt(3400000000000L));
        c.total = 99;
        assertEquals("Acemi Er", c.rank());
        c.total = 100;
        assertEquals("Er", c.rank());
        c.total = 1000000000;
        assertEquals("Komutan", c.rank());
        c.total = total;
        // join reads its second argument as unsigned low bits, so 1 and -1 give 0x1FFFFFFFF.
        assertEquals(0x1FFFFFFFFL, Cay.join(1, -1));
    }
}
