/*
 * Runs a tile-tapping game. Row r is a black tile in column col[r % 600], stacked upward from yB,
 * th pixels tall, and pushed down by scroll1000 / 1000; t is the next row to tap. key() checks the
 * pressed column against row t, and update() scrolls at speed() and ends the game when row t
 * slides past yB. The 600-entry arrays are reused in a ring.
 */
import javax.microedition.lcdui.Graphics;

// =========================================================== Piyano karoları
class Piyano extends Scene {
    static final int COLS = 3;
    int[] col = new int[600];
    boolean[] tapped = new boolean[600];
    int t, scroll1000, score, state, deadT; // t: basılan karo sayısı
    int wrongRow, wrongCol;
    boolean record;
    int th, yTop, yB;
    void init() {
        // Four rows fit between yTop and yB.
        yTop = 18; yB = App.H - 16; th = (yB - yTop) / 4;
        reset();
    }
    void reset() {
        for (int i = 0; i < 600; i++) { col[i] = App.rnd(COLS); tapped[i] = false; }
        t = 0; scroll1000 = 0; score = 0; state = 0; deadT = 0; record = false; wrongRow = -1;
    }
    /**
     * The speed starts at 120 px/s, gains 5 per tile and is capped at 480, reached at score 72.
     */
    int speed() { int s = 120 + score * 5; return s > 480 ? 480 : s; }
    int colOfKey(int k) {
        if (k == K4 || k == LEFT) return 0;
        if (k == K5 || k == FIRE) return 1;
        if (k == K6 || k == RIGHT) return 2;
        return -1;
    }
    void key(int k) {
        if (k == POUND) { reset(); return; }
        if (state == 2) { if (deadT > 500) reset(); return; }
        int c = colOfKey(k);
        if (c < 0) return;
        int row = t;                                    // sıradaki karo
        // With th = 71, t = 0 and no scroll, row 0's top sits at yB - 71.
        int top = yB - (row + 1) * th + scroll1000 / 1000;
        // A press made before the tile shows neither counts nor starts the game.
        if (top + th <= yTop) return;                   // karo henüz ekranda değil
        if (state == 0) state = 1;
        if (col[t % 600] == c) {
            tapped[t % 600] = true; t++; score++;
            // On wrapping past 600 the marks are cleared so reused rows draw black again, all but
            // rows 598 and 599, the two just behind, which are still drawn.
            if (t % 600 == 0) for (int i = 0; i < 598; i++) tapped[i] = false;
        } else { wrongRow = t; wrongCol = c; die(); }
    }
    void die() { state = 2; deadT = 0; record = App.best(2, score); }
    void update(int dt) {
        if (state == 2) { deadT += dt; return; }
        if (state != 1) return;
        scroll1000 += speed() * dt;
        // basılmamış siyah karo alttan taştı mı?
        int top = yB - (t + 1) * th + scroll1000 / 1000;
        // wrongCol -1 means no wrong key was pressed, so no orange mark is drawn.
        if (top > yB) { wrongRow = t; wrongCol = -1; die(); }
    }
    void paint(Graphics g) {
        int W = App.W;
        App.rect(g, 0xFFFFFF, 0, 0, W, App.H);
        int cw = W / COLS;
        int off = scroll1000 / 1000;
        // Draws from two rows behind t up to eight ahead, skipping rows below yB and stopping
        // above yTop.
        for (int row = Math.max(0, t - 2); row < t + 8; row++) {
            int top = yB - (row + 1) * th + off;
            if (top > yB) continue;
            if (top + th < yTop) break;
            int c = col[row % 600];
            // Only rows already passed may draw grey.
            boolean done = tapped[row % 600] && row < t;
            int color = done ? 0xC8C8C8 : 0x111111;
            if (row == wrongRow) color = 0xD02020;
            App.rect(g, color, c * cw + 1, top, cw - 1, th - 1);
            if (row == 0 && state == 0)
                App.str(g, "BAŞLA", c * cw + cw / 2, top + th / 2 - 8, 0xFFFFFF, Graphics.HCENTER, App.fM);
        }
        // Marks in orange the wrongly pressed column on row t.
        if (wrongRow >= 0 && wrongCol >= 0) {
            int top = yB - (t + 1) * th + off;
            App.rect(g, 0xFF9040, wrongCol * cw + 1, top, cw - 1, th - 1);
        }
        for (int i = 1; i < COLS; i++) App.rect(g, 0xAAAAAA, i * cw, yTop, 1, yB - yTop);
        App.rect(g, 0x000000, 0, yB - 1, W, 1);
        App.bar(g, "PİYANO  " + score, "Rekor " + App.get(2));
        App.hint(g, "4 = sol   5 = orta   6 = sağ");
        if (state == 0) App.msg(g, "Siyah karolara bas", "Başlamak için 4/5/6");
        if (state == 2 && deadT > 250)
            App.msg(g, record ? "YENİ REKOR! " + score : "Bitti: " + score, "5: tekrar   *: menü");
    }
}
