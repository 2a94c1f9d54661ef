/*
 * A Frogger-style crossing game on a grid of NR rows by NC columns. reset builds a random course
 * of grass rows, where trees block cells, and road rows of wrapping cars. key moves the player one
 * cell unless a tree or the grid edge stops it, and update advances a millisecond clock that
 * drives car positions and a forward-scrolling camera. Both key and update call hits, and die
 * freezes everything but the death timer until a restart. state is 0 before the first move, 1
 * while running and 2 after death.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Frogger benzeri: araba dolu yolu geç (2=ileri, 4/6=yan, 8=geri).
 * Çimen satırlarında yuvarlak ağaç-engeller, yol satırlarında farlı arabalar.
 */
class Yol extends Scene {

    /**
     * Each column maps to one bit of a tree mask, so NC must stay within the 32 bits of an int.
     */
    static final int NR = 1500, NC = 11;
    static final int START = 4;      // başlangıç satırı

    int[] type = new int[NR];        // 0 çimen · 1 yol
    int[] tree = new int[NR];        // dolu hücre bitleri
    /**
     * Per-row car lane settings, read only on rows whose type is 1.
     */
    int[] cdir = new int[NR], cspd = new int[NR], ccnt = new int[NR], cbase = new int[NR], ccol = new int[NR];
    int cs, span;
    int pc, pr, bestRow;
    int state, deadT;
    /**
     * cam1000 is the camera offset in thousandths of a pixel, so slow scroll rates still add up
     * each frame; tms counts running time in milliseconds.
     */
    int cam1000, tms;
    boolean record;
    int hop;

    void init() {
        cs = App.W / NC;
        // carX subtracts 3 cells, so the wrap band reaches 3 cells past each screen edge and a
        // 2-cell car leaves fully before it reappears.
        span = App.W + cs * 6;     // arabalar bant boyunca sarar (ekrandan çıkıp döner)
        reset();
    }

    void reset() {
        int lane = 0;
        for (int r = 0; r < NR; r++) {
            tree[r] = 0;
            type[r] = 0;
            if (r > START) {
                // Only rows above START are randomised, and a grass row resets lane, so no more
                // than 4 roads run back to back.
                if (App.rnd(100) < 62 && lane < 4) {   // çoğunlukla yol, en fazla 4 şerit üst üste
                    type[r] = 1;
                    lane++;
                    cdir[r] = App.rnd(2) == 0 ? 1 : -1;
                    // Speed grows by 3 every 25 rows, e.g. row 100 adds 12, capped at 150.
                    cspd[r] = 35 + App.rnd(70) + (r / 25) * 3;          // yükseldikçe hızlanır
                    if (cspd[r] > 150) cspd[r] = 150;
                    ccnt[r] = 1 + App.rnd(3);
                    cbase[r] = App.rnd(span);
                    ccol[r] = App.rnd(5);
                } else {
                    lane = 0;
                    int n = App.rnd(4);
                    // Repeated picks of one column set the same bit, so a row gets 0 to 3 trees.
                    for (int k = 0; k < n; k++) tree[r] |= 1 << App.rnd(NC);
                }
            } else if (r < START && r % 2 == 1) {
                // 1025 sets bits 0 and 10, the first and last columns.
                tree[r] = 1025;   // başlangıç bandı: iki kenar hücrede ağaç
            }
        }
        pc = NC / 2; pr = START; bestRow = START;
        cam1000 = 0; tms = 0; state = 0; deadT = 0; record = false; hop = 0;
    }

    int score() { return bestRow - START; }

    void key(int k) {
        if (k == POUND) { reset(); return; }
        // After death, keys other than POUND are ignored, and any key restarts once 500 ms have
        // passed.
        if (state == 2) { if (deadT > 500) reset(); return; }
        int d = dir(k);
        if (d < 0) return;
        int nc = pc, nr = pr;
        if (d == UP) nr++; else if (d == DOWN) nr--; else if (d == LEFT) nc--; else nc++;
        if (nc < 0 || nc >= NC || nr < 0 || nr >= NR) return;
        if ((tree[nr] & (1 << nc)) != 0) return;
        // The first accepted move starts the clock and the camera.
        if (state == 0) state = 1;
        pc = nc; pr = nr; hop = 120;
        if (pr > bestRow) bestRow = pr;
        if (hits()) die();
    }

    int carX(int r, int i) {
        // Cars are spaced span/ccnt apart and move cspd pixels per second: with cspd 50 and tms
        // 2000, 50*200/100 gives 100 px. Java's % keeps the sign, hence the fix below.
        int x = (cbase[r] + i * (span / ccnt[r]) + cdir[r] * (cspd[r] * (tms / 10) / 100)) % span;
        if (x < 0) x += span;
        return x - cs * 3;
    }

    boolean hits() {
        if (pr < 0 || pr >= NR || type[pr] != 1) return false;
        // The player's hit box is inset 3 px on each side of its cell.
        int px = pc * cs + 3, pw = cs - 6;
        for (int i = 0; i < ccnt[pr]; i++) {
            int cx = carX(pr, i) ;
            // A car spans 2 cells, with 2 px of slack at each end.
            if (px < cx + cs * 2 - 2 && px + pw > cx + 2) return true;
        }
        return false;
    }

    void die() {
        state = 2; deadT = 0;
        record = App.best(5, score());
    }

    void update(int dt) {
        if (hop > 0) hop -= dt;
        if (state == 2) { deadT += dt; return; }
        if (state != 1) return;
        tms += dt;
        // Scroll speed in pixels per second rises by 1 every 4 rows, capped at 40.
        int scroll = 9 + score() / 4;            // kamera sürekli ileri kayar
        if (scroll > 40) scroll = 40;
        cam1000 += scroll * dt;
        int targetRow = (pr - START) * cs * 1000; // ileri koşuda kamera oyuncuya yetişir
        // The catch-up closes a dt/220 share of the gap; the +1 keeps it moving when that share
        // rounds to zero.
        if (targetRow > cam1000) cam1000 += (targetRow - cam1000) * dt / 220 + 1;
        if (hits()) die();
        // Death comes once the camera has scrolled past the top of the player's row, leaving it
        // below the screen.
        if ((pr + 1) * cs * 1000 <= cam1000) die();   // ekranın altında kalma
    }

    /**
     * Rows stack upward from a 16 px bottom margin; a larger camera offset pushes every row down.
     */
    int sy(int r) { return App.H - 16 - (r + 1) * cs + cam1000 / 1000; }

    void paint(Graphics g) {
        int W = App.W, H = App.H;
        App.rect(g, 0x5FAE3C, 0, 0, W, H);
        int r0 = cam1000 / (cs * 1000) - 1;
        if (r0 < 0) r0 = 0;
        for (int r = r0; r < r0 + H / cs + 4 && r < NR; r++) {
            int y = sy(r);
            // Rows under the 18 px top bar or below the screen are skipped.
            if (y > H || y + cs < 18) continue;
            if (type[r] == 0) {
                App.rect(g, (r % 2 == 0) ? 0x66B844 : 0x5FAE3C, 0, y, W, cs);
                for (int c = 0; c < NC; c++) {   // ağaç engeli
                    if ((tree[r] & (1 << c)) == 0) continue;
                    App.rect(g, 0x6E4520, c * cs + cs / 2 - 2, y + cs - 8, 4, 7);
                    App.disc(g, 0x1F6B22, c * cs + cs / 2, y + cs / 2 - 1, cs / 2 - 2);
                    App.disc(g, 0x2F8F33, c * cs + cs / 2 - 2, y + cs / 2 - 3, cs / 4);
                }
            } else {
                App.rect(g, 0x3C3F46, 0, y, W, cs);
                for (int x = 4; x < W; x += 24) App.rect(g, 0xDCDCDC, x, y + cs - 2, 12, 2); // şerit
                for (int i = 0; i < ccnt[r]; i++) {
                    int cx = carX(r, i);
                    int body = col(ccol[r]);
                    App.rect(g, body, cx, y + 3, cs * 2, cs - 7);
                    // The window sits on the car's front half, facing its direction of travel.
                    App.rect(g, App.light(body, 50), cx + (cdir[r] > 0 ? cs : 3), y + 5, cs - 5, cs - 11);
                    App.rect(g, 0x111111, cx + 3, y + cs - 5, 5, 3);
                    App.rect(g, 0x111111, cx + cs * 2 - 8, y + cs - 5, 5, 3);
                    App.rect(g, 0xFFFFCC, cx + (cdir[r] > 0 ? cs * 2 - 3 : 0), y + 5, 3, 3);
                }
            }
        }
        // oyuncu
        int py = sy(pr) - (hop > 0 ? 4 : 0), px = pc * cs;
        if (state == 2) App.rect(g, 0xCCCCCC, px + 2, py + cs - 6, cs - 4, 5);
        else {
            App.rect(g, 0xFFFFFF, px + 3, py + 4, cs - 6, cs - 7);
            App.rect(g, 0xE02828, px + cs / 2 - 1, py + 1, 3, 4);
            App.rect(g, 0xF28C1E, px + cs / 2 - 2, py + 9, 5, 3);
            App.rect(g, 0x111111, px + 5, py + 7, 2, 2);
            App.rect(g, 0x111111, px + cs - 7, py + 7, 2, 2);
        }
        App.bar(g, "YOL GEÇME  " + score(), "Rekor " + App.get(5));
        App.hint(g, "2 ileri   8 geri   4/6 yan");
        if (state == 0) App.msg(g, "Karşıya geç!", "2 = ileri zıpla");
        if (state == 2 && deadT > 300)
            App.msg(g, record ? "YENİ REKOR! " + score() : "Bitti: " + score(), "5: tekrar   *: menü");
    }

    static int col(int t) {
        switch (t) {
            case 0: return 0xD02020;
            case 1: return 0x2060D0;
            case 2: return 0xE8A317;
            case 3: return 0x8E44AD;
            default: return 0x20A090;
        }
    }
}
