/*
 * Runs a memory game on a 4x4 grid of sixteen cards holding eight symbol pairs. reset deals the
 * deck, key moves a wrapping cursor and passes the chosen cell to flip, flip compares two open
 * cards, and update closes a mismatched pair once pend runs out. While pend is positive only '#'
 * is acted on. paint draws the grid, the move count, the elapsed time and the stored best.
 */
import javax.microedition.lcdui.Graphics;

class Hafiza extends Scene {
    static final int N = 16;
    static final int[] COL = {
        0xE74C3C, 0x3498DB, 0x2ECC71, 0xF1C40F,
        0x9B59B6, 0xE67E22, 0x1ABC9C, 0xEC407A
    };
    int[] id = new int[N];
    int[] st = new int[N]; // 0 kapalı, 1 açık, 2 eşleşti
    int cur, first, second, pend, moves, pairs, state, tms;
    boolean record;

    void init() { App.load(); reset(); }

    void reset() {
        // Cards i and i + 1 for even i share symbol id i / 2, so ids 0 to 7 each appear twice. The
        // loop below then swaps each slot, from the end, with one picked by App.rnd(i + 1).
        for (int i = 0; i < N; i++) { id[i] = i / 2; st[i] = 0; }
        for (int i = N - 1; i > 0; i--) {
            int j = App.rnd(i + 1), t = id[i];
            id[i] = id[j]; id[j] = t;
        }
        // -1 marks that no card is waiting in first or second.
        cur = 0; first = second = -1; pend = 0;
        moves = 0; pairs = 0; state = 0; tms = 0; record = false;
    }

    void key(int k) {
        // '#' restarts at any time, even during the mismatch delay or after finishing.
        if (k == POUND) { reset(); return; }
        // State 1 is the finished board; only a confirm key starts a new deal.
        if (state == 1) {
            if (ok(k)) reset();
            return;
        }
        if (pend > 0) return;
        int d = dir(k);
        // Cursor moves wrap within the row or column: LEFT from cell 4 goes to 7, and UP from cell
        // 2 goes to 14.
        if (d == LEFT) cur = (cur % 4 == 0) ? cur + 3 : cur - 1;
        else if (d == RIGHT) cur = (cur % 4 == 3) ? cur - 3 : cur + 1;
        else if (d == UP) cur = (cur < 4) ? cur + 12 : cur - 4;
        else if (d == DOWN) cur = (cur >= 12) ? cur - 12 : cur + 4;
        else if (ok(k)) flip(cur);
    }

    void flip(int i) {
        // Open or matched cards cannot be flipped, so pressing the first card again does not count
        // as a move.
        if (st[i] != 0) return;
        st[i] = 1;
        if (first < 0) {
            first = i;
        } else {
            second = i;
            // A move is counted per pair turned, not per card.
            moves++;
            if (id[first] == id[second]) {
                st[first] = 2; st[second] = 2;
                pairs++; first = second = -1;
                if (pairs == 8) {
                    state = 1;
                    // The best store is fed 1000 - moves, so fewer moves give a larger value; 20
                    // moves are stored as 980, and paint turns that back into 20.
                    record = App.best(9, 1000 - moves);
                }
            } else {
                // first and second stay set so update can close these two cards when the delay
                // ends.
                pend = 800; // ikisini bir süre göster
            }
        }
    }

    void update(int dt) {
        // The clock runs only while playing, including during a mismatch delay. dt is in
        // milliseconds, as the m:ss display divides tms by 1000.
        if (state == 0) tms += dt;
        if (pend > 0) {
            pend -= dt;
            if (pend <= 0) {
                pend = 0;
                st[first] = 0; st[second] = 0;
                first = second = -1;
            }
        }
    }

    void shape(Graphics g, int id, int x, int y, int r, int c) {
        g.setColor(c);
        switch (id) {
            case 0: g.fillArc(x - r, y - r, r * 2, r * 2, 0, 360); break;
            case 1: g.fillRect(x - r + 2, y - r + 2, (r - 2) * 2, (r - 2) * 2); break;
            case 2:
                g.fillTriangle(x, y - r, x - r, y + r - 2, x + r, y + r - 2); break;
            case 3: // elmas
                g.fillTriangle(x, y - r, x - r, y, x + r, y);
                g.fillTriangle(x, y + r, x - r, y, x + r, y);
                break;
            case 4: // artı
                g.fillRect(x - 3, y - r, 6, r * 2);
                g.fillRect(x - r, y - 3, r * 2, 6);
                break;
            case 5: // halka
                g.fillArc(x - r, y - r, r * 2, r * 2, 0, 360);
                g.setColor(0xF2EFE6);
                g.fillArc(x - r / 2, y - r / 2, r, r, 0, 360);
                break;
            case 6: // yan yana iki daire
                g.fillArc(x - r, y - r / 2, r, r, 0, 360);
                g.fillArc(x, y - r / 2, r, r, 0, 360);
                break;
            default: // ok
                g.fillRect(x - r, y - 3, r + 2, 6);
                g.fillTriangle(x + 2, y - r, x + 2, y + r, x + r, y);
        }
    }

    void paint(Graphics g) {
        int sw = App.W, sh = App.H;
        App.rect(g, 0x1B2A41, 0, 0, sw, sh);
        int gap = 5;
        // Cell size fits four cells and three gaps across the width less 12, and down the height
        // less the bars. At 240x320 it is min(53, 61) = 53, giving ox = 6.
        int size = Math.min((sw - 12 - gap * 3) / 4,
                (sh - 18 - 16 - 24 - gap * 3) / 4);
        int ox = (sw - (size * 4 + gap * 3)) / 2;
        int oy = 18 + 26;
        for (int i = 0; i < N; i++) {
            int x = ox + (i % 4) * (size + gap);
            int y = oy + (i / 4) * (size + gap);
            if (st[i] == 0) {
                App.rect(g, 0x3B5B92, x, y, size, size);
                App.rect(g, 0x4A70AD, x + 3, y + 3, size - 6, size - 6);
                App.str(g, "?", x + size / 2, y + size / 2 - 8,
                        0xFFFFFF, 1, App.fM);
            } else {
                App.rect(g, st[i] == 2 ? 0x2F5D3B : 0xF2EFE6,
                        x, y, size, size);
                shape(g, id[i], x + size / 2, y + size / 2,
                        size / 2 - 8, COL[id[i]]);
            }
            if (i == cur && state == 0) {
                g.setColor(0xFFDD55);
                g.drawRect(x - 2, y - 2, size + 3, size + 3);
                g.drawRect(x - 3, y - 3, size + 5, size + 5);
            }
        }
        App.bar(g, "HAFIZA  Hamle " + moves,
                "Süre " + (tms / 60000) + ":" + pad(tms / 1000 % 60));
        int br = App.get(9);
        int best = br > 0 ? 1000 - br : 0;
        App.hint(g, "Yön + 5 = çevir" + (best > 0 ? "   En az: " + best : ""));
        if (state == 1)
            App.msg(g, record ? "YENİ REKOR!" : "Tamam!",
                    moves + " hamlede bitirdin   5: tekrar");
    }

    /**
     * Zero-pads seconds to two digits, e.g. 7 becomes "07".
     */
    static String pad(int v) { return v < 10 ? "0" + v : "" + v; }
}
