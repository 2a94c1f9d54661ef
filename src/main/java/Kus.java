/*
 * Runs a flappy-style game: key() flaps by setting an upward speed, update() adds gravity to a
 * height kept in thousandths of a pixel and moves three pipe columns left, and paint() draws
 * everything from that same state. state 0 waits with only the background moving, 1 is flying, and
 * 2 follows a crash, when the bird drops to the ground and deadT counts time before a key may
 * restart. A pipe that leaves the screen is moved SPACING past the rightmost one, so the columns
 * keep their spacing.
 */
import javax.microedition.lcdui.Graphics;

// =========================================================== Flappy Bird
class Kus extends Scene {
    static final int PW = 34, GAP = 88, SPACING = 135;
    /**
     * by1000 and px hold pixels times 1000, so a speed in pixels per second times dt in
     * milliseconds adds exactly; gr is the ground height.
     */
    int state, by1000, vy, score, deadT, scroll, flapAnim;
    int[] px = new int[3], gy = new int[3];
    boolean[] passed = new boolean[3];
    boolean record; int gr;
    void init() { gr = 30; reset(); }
    void reset() {
        state = 0; by1000 = App.H / 2 * 1000; vy = 0; score = 0; record = false; deadT = 0;
        for (int i = 0; i < 3; i++) {
            // For W = 240 the pipes start at x 300, 435 and 570, all off screen.
            px[i] = (App.W + 60 + i * SPACING) * 1000;
            gy[i] = newGap(); passed[i] = false;
        }
    }
    /**
     * Keeps at least 50 px of pipe above and below the gap; for example H = 320 and gr = 30 give
     * hi = 152.
     */
    int newGap() { int lo = 50, hi = App.H - gr - GAP - 50; return lo + App.rnd(hi - lo + 1); }
    int bx() { return App.W / 4; }

    void key(int k) {
        if (k == POUND) { reset(); return; }
        // A flap sets vy to -270 rather than adding to it, so quick taps never stack.
        if (state == 0) { state = 1; vy = -270; flapAnim = 200; }
        else if (state == 1) { vy = -270; flapAnim = 200; }
        else if (deadT > 600) reset();
    }
    void update(int dt) {
        if (flapAnim > 0) flapAnim -= dt;
        // The +1 keeps scrolling when 60 * dt / 1000 rounds down to 0.
        if (state == 0) { scroll += 60 * dt / 1000 + 1; return; }
        // Gravity of 980 px/s² with a top falling speed of 520; at dt = 20, vy grows by 19.
        vy += 980 * dt / 1000; if (vy > 520) vy = 520;
        by1000 += vy * dt;
        int by = by1000 / 1000;
        if (state == 2) {
            deadT += dt;
            if (by >= App.H - gr - 7) { by1000 = (App.H - gr - 7) * 1000; vy = 0; }
            return;
        }
        scroll += 85 * dt / 1000 + 1;
        // The ceiling stops the bird but does not kill it.
        if (by < 8) { by1000 = 8000; by = 8; vy = 0; }
        for (int i = 0; i < 3; i++) {
            px[i] -= 85 * dt;
            int x = px[i] / 1000;
            if (x + PW < 0) {
                // mx starts at 0, so a pipe can only be placed after a pipe that is still to the
                // right of x 0.
                int mx = 0; for (int q = 0; q < 3; q++) if (px[q] > mx) mx = px[q];
                px[i] = mx + SPACING * 1000; gy[i] = newGap(); passed[i] = false;
            }
            // A pipe scores once, when its right edge passes the bird's left side at bx() - 7.
            if (!passed[i] && x + PW < bx() - 7) { passed[i] = true; score++; }
            // The bird is tested as a square reaching 7 px each way.
            if (bx() + 7 > x && bx() - 7 < x + PW) {
                if (by - 7 < gy[i] || by + 7 > gy[i] + GAP) die();
            }
        }
        if (by + 7 >= App.H - gr) { by1000 = (App.H - gr - 7) * 1000; die(); }
    }
    void die() {
        if (state == 2) return;
        // vy = -120 gives a small hop before the dead bird falls.
        state = 2; deadT = 0; record = App.best(0, score); vy = -120;
    }
    void paint(Graphics g) {
        int W = App.W, H = App.H;
        App.rect(g, 0x70C5CE, 0, 0, W, H);
        App.rect(g, 0x9AD9E0, 0, H - gr - 70, W, 70);
        // bulutlar (paralaks)
        int mx = (W - scroll / 2 % (W + 80));
        App.disc(g, 0xFFFFFF, mx, 60, 12); App.disc(g, 0xFFFFFF, mx + 14, 64, 10);
        App.disc(g, 0xFFFFFF, mx - 14, 66, 9);
        for (int i = 0; i < 3; i++) {
            int x = px[i] / 1000;
            if (x > W || x + PW < 0) continue;
            App.rect(g, 0x2E7D12, x, 0, PW, gy[i]);
            App.rect(g, 0x5EC43A, x + 2, 0, 26, gy[i]);
            App.rect(g, 0x2E7D12, x - 3, gy[i] - 14, PW + 6, 14);
            App.rect(g, 0x73E34A, x - 1, gy[i] - 12, 30, 10);
            int by2 = gy[i] + GAP;
            App.rect(g, 0x2E7D12, x, by2, PW, H - gr - by2);
            App.rect(g, 0x5EC43A, x + 2, by2, 26, H - gr - by2);
            App.rect(g, 0x2E7D12, x - 3, by2, PW + 6, 14);
            App.rect(g, 0x73E34A, x - 1, by2 + 2, 30, 10);
        }
        // zemin
        App.rect(g, 0x73BF2E, 0, H - gr, W, 6);
        App.rect(g, 0xDED895, 0, H - gr + 6, W, gr - 6);
        int off = scroll % 16;
        for (int x = -16; x < W; x += 16)
            App.rect(g, 0xC9BF78, x - off + 8, H - gr + 10, 8, 6);
        // kuş
        int bx = bx(), by = by1000 / 1000;
        App.disc(g, 0xE8A317, bx, by, 9);
        App.disc(g, 0xFAD02C, bx, by, 8);
        App.disc(g, 0xFFFFFF, bx - 3, by + (flapAnim > 0 ? -4 : 2), 4);          // kanat
        App.disc(g, 0xFFFFFF, bx + 4, by - 3, 4);                                 // göz
        App.disc(g, 0x000000, bx + 5, by - 3, 2);
        App.rect(g, 0xF2672A, bx + 6, by + 1, 6, 3);                              // gaga
        // skor
        App.str(g, "" + score, W / 2, 24, 0, 1, App.fL);
        App.str(g, "" + score, W / 2 - 1, 23, 0xFFFFFF, 1, App.fL);
        App.bar(g, "KUŞ", "Rekor " + App.get(0));
        if (state == 0) App.msg(g, "Hazır mısın?", "Herhangi bir tuş = kanat çırp");
        if (state == 2 && deadT > 300)
            App.msg(g, record ? "YENİ REKOR! " + score : "Bitti: " + score, "5: tekrar   *: menü");
    }
}
