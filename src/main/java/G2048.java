/*
 * Plays 2048 on a 4×4 board stored row-major as exponents, where 0 is empty, 1 is a 2 tile and 11
 * is 2048. Each direction key runs move, which pulls every row or column into a line, lets slide
 * compact and merge it, and writes it back. A move that changed the board adds a tile, then checks
 * for a win and for a stuck board. The best score lives in save slot 7.
 */
import javax.microedition.lcdui.Graphics;

/** 2048: slide with the D-pad, merge equal tiles, reach 2048. */
class G2048 extends Scene {
    int[] b = new int[16];
    /**
     * State 1 is game over and state 2 is the won screen.
     */
    int score, state;          // state: 0 playing, 1 game over, 2 won-screen
    boolean won, record;

    void init() { App.load(); reset(); }

    void reset() {
        for (int i = 0; i < 16; i++) b[i] = 0;
        score = 0; state = 0; won = false; hadWon = false; record = false;
        add(); add();
    }

    void add() {
        int free = 0; for (int i = 0; i < 16; i++) if (b[i] == 0) free++;
        if (free == 0) return;
        int pos = App.rnd(free);
        for (int i = 0; i < 16; i++) if (b[i] == 0) {
            // New tiles have exponent 2 one time in ten and exponent 1 otherwise.
            if (pos-- == 0) { b[i] = App.rnd(10) == 0 ? 2 : 1; break; }
        }
    }

    // slide one line towards index 0; returns true if anything changed
    boolean slide(int[] line) {
        int[] o = new int[4]; int n = 0; boolean chg = false;
        int prev = 0;
        for (int i = 0; i < 4; i++) if (line[i] != 0) {
            // Setting prev to 0 after a merge lets each tile merge only once: [1,1,1,0] becomes
            // [2,1,0,0], and the score gains 4.
            if (prev == line[i]) { o[n - 1] = line[i] + 1; score += 1 << (line[i] + 1);
                if (line[i] + 1 >= 11) won = true; prev = 0; }
            else { o[n++] = line[i]; prev = line[i]; }
        }
        for (int i = 0; i < 4; i++) { if (line[i] != o[i]) chg = true; line[i] = o[i]; }
        return chg;
    }

    boolean move(int d) {
        boolean chg = false; int[] ln = new int[4];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                // Maps line position c so that index 0 is the edge tiles slide toward: rows for
                // LEFT and RIGHT, columns for UP and anything else (down). The same map writes the
                // line back.
                int idx = d == LEFT ? r * 4 + c
                        : d == RIGHT ? r * 4 + 3 - c
                        : d == UP ? c * 4 + r : (3 - c) * 4 + r;
                ln[c] = b[idx];
            }
            if (slide(ln)) chg = true;
            for (int c = 0; c < 4; c++) {
                int idx = d == LEFT ? r * 4 + c
                        : d == RIGHT ? r * 4 + 3 - c
                        : d == UP ? c * 4 + r : (3 - c) * 4 + r;
                b[idx] = ln[c];
            }
        }
        return chg;
    }

    /**
     * True if any cell is empty or has an equal neighbour to its right in the same row, or below
     * it.
     */
    boolean canMove() {
        for (int i = 0; i < 16; i++) {
            if (b[i] == 0) return true;
            if (i % 4 < 3 && b[i] == b[i + 1]) return true;
            if (i < 12 && b[i] == b[i + 4]) return true;
        }
        return false;
    }

    void key(int k) {
        if (k == POUND) { reset(); return; }
        // After game over only a key accepted by ok, or POUND, starts a new game.
        if (state == 1) { if (ok(k)) reset(); return; }
        int d = dir(k);
        if (d < 0) { if (state == 2 && ok(k)) state = 0; return; }
        if (state == 2) state = 0;   // after winning, allow play on
        if (move(d)) {
            add();
            // hadWon makes the win screen appear only the first time a 2048 tile forms.
            if (won && !hadWon) { hadWon = true; state = 2; }
            if (!canMove()) state = 1;
            // Runs after every move that changed the board, so record shows whether the latest
            // move set a new best.
            record = App.best(7, score);
        }
    }

    boolean hadWon = false;

    static final int[] COL = { 0x3A3A4A, 0x7F8C8D, 0x95A5A6, 0xE67E22, 0xE74C3C, 0xC0392B,
        0xF1C40F, 0xD4AC0D, 0x27AE60, 0x16A085, 0x2980B9, 0x8E44AD, 0x2C3E50 };

    void paint(Graphics g) {
        int W = App.W, H = App.H;
        App.rect(g, 0xFAF8EF, 0, 0, W, H);
        int pad = 5;
        // The cell size fits both the width and the height left after the bars and score area.
        int cs = Math.min((W - 16 - pad * 5) / 4, (H - 18 - 16 - 60 - pad * 5) / 4);
        int bd = cs * 4 + pad * 5;
        int bx = (W - bd) / 2, by = 68;

        App.str(g, "Skor", 10, 22, 0x776E65, 0, App.fS);
        App.str(g, "" + score, 10, 34, 0x000000, 0, App.fM);
        App.str(g, "Rekor", W - 10, 22, 0x776E65, 2, App.fS);
        App.str(g, "" + App.get(7), W - 10, 34, 0x000000, 2, App.fM);
        App.rect(g, 0xBBADA0, bx, by, bd, bd);
        for (int i = 0; i < 16; i++) {
            int x = bx + pad + (i % 4) * (cs + pad), y = by + pad + (i / 4) * (cs + pad);
            int v = b[i];
            // Exponents past the table share its last colour.
            App.rect(g, v == 0 ? 0xCDC1B4 : COL[v < COL.length ? v : COL.length - 1], x, y, cs, cs);
            if (v > 0) {
                int num = 1 << v;
                // Numbers of four or more digits use the medium font so they fit the cell.
                App.str(g, "" + num, x + cs / 2, y + cs / 2 - 9, 0xFFFFFF, 1,
                    num < 1000 ? App.fL : App.fM);
            }
        }
        App.bar(g, "2048", "");
        App.hint(g, "2 4 6 8 = kaydır   # = yeni");
        if (state == 1) App.msg(g, "Hamle kalmadı!", "Skor " + score + "   5: tekrar");
        if (state == 2) App.msg(g, "2048! KAZANDIN", "Devam etmek için bir tuşa bas");
    }
}
