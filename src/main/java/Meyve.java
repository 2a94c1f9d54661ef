/*
 * Runs a catching game. The basket moves smoothly while 4/6 are held in update(), or jumps one
 * basket width on 1/3 in key(). Falling items live in a pool of N slots that update() spawns into
 * and moves down in thousandths of a pixel, and paint() draws them from the same arrays. it gives
 * each slot's kind: -1 for free, 0-2 for fruit, 3 for a bomb. lose() takes a life and ends the
 * game at zero, saving the best score in slot 4.
 */
import javax.microedition.lcdui.Graphics;

// =========================================================== Meyve fırfırı
class Meyve extends Scene {
    static final int N = 8;
    int[] ix = new int[N], iy = new int[N], it = new int[N], iv = new int[N];
    int bx, bw, score, lives, spawnT, state, deadT, combo;
    boolean record; String flash; int flashT;
    void init() { reset(); }
    void reset() {
        bw = App.W / 4; bx = (App.W - bw) / 2;
        for (int i = 0; i < N; i++) it[i] = -1;
        score = 0; lives = 3; spawnT = 600; state = 0; deadT = 0; combo = 0;
        record = false; flash = null;
    }
    void key(int k) {
        if (k == POUND) { reset(); return; }
        // Once the game is over, keys wait 500 ms before they can restart it.
        if (state == 2) { if (deadT > 500) reset(); return; }
        if (state == 0) state = 1;
        if (k == K1) bx -= bw;
        if (k == K3) bx += bw;
        bx = App.clamp(bx, 0, App.W - bw);
    }
    void lose(String s) {
        lives--; combo = 0; flash = s; flashT = 700;
        if (lives <= 0) { state = 2; deadT = 0; record = App.best(4, score); }
    }
    void update(int dt) {
        if (flashT > 0) { flashT -= dt; if (flashT <= 0) flash = null; }
        if (state == 2) { deadT += dt; return; }
        if (state != 1) return;
        int mv = 190 * dt / 1000 + 1;
        if (App.isHeld(LEFT)) bx -= mv;
        if (App.isHeld(RIGHT)) bx += mv;
        bx = App.clamp(bx, 0, App.W - bw);
        spawnT -= dt;
        if (spawnT <= 0) {
            // The spawn gap shrinks by 12 ms per point down to 330, and the wait is random between
            // half and the whole gap; at score 20 the gap is 660, so the wait is 330-660.
            int gap = 900 - score * 12; if (gap < 330) gap = 330;
            spawnT = gap / 2 + App.rnd(gap / 2 + 1);
            // The first free slot is used; if all N are busy, nothing spawns this time.
            for (int i = 0; i < N; i++) if (it[i] < 0) {
                // About 22% of items are bombs.
                it[i] = (App.rnd(100) < 22) ? 3 : App.rnd(3);
                ix[i] = 12 + App.rnd(App.W - 24); iy[i] = 20 * 1000;
                iv[i] = 90 + score * 2 + App.rnd(40); if (iv[i] > 300) iv[i] = 300;
                break;
            }
        }
        int bY = App.H - 16 - 26; // sepetin üst kenarı
        for (int i = 0; i < N; i++) if (it[i] >= 0) {
            iy[i] += iv[i] * dt;
            int y = iy[i] / 1000;
            // A catch needs y within 14 px below the basket top and x within 4 px outside either
            // basket edge.
            if (y >= bY && y <= bY + 14 && ix[i] >= bx - 4 && ix[i] <= bx + bw + 4) {
                if (it[i] == 3) lose("BOMBA!");
                else { combo++; score += 1 + (combo >= 5 ? 1 : 0);
                       if (combo == 5 || combo == 10) { flash = "SERİ x" + combo; flashT = 600; } }
                it[i] = -1;
            } else if (y > App.H - 14) {
                if (it[i] != 3) lose("Kaçırdın!");
                it[i] = -1;
            }
            // Stops moving items once the last life is lost.
            if (state == 2) return;
        }
    }
    void paint(Graphics g) {
        int W = App.W, H = App.H;
        App.rect(g, 0xA8DCF0, 0, 0, W, H);
        App.rect(g, 0x6FBF4A, 0, H - 28, W, 12);
        for (int i = 0; i < N; i++) if (it[i] >= 0) {
            int x = ix[i], y = iy[i] / 1000;
            if (it[i] == 3) {
                App.disc(g, 0x1C1C1C, x, y, 9);
                App.disc(g, 0x666666, x - 3, y - 3, 2);
                App.rect(g, 0xAAAAAA, x - 1, y - 14, 3, 6);
                App.rect(g, 0xFF8800, x - 2, y - 17, 5, 3);
            } else {
                int c = it[i] == 0 ? 0xE02828 : (it[i] == 1 ? 0xF28C1E : 0xF5D90A);
                App.disc(g, c, x, y, 9);
                App.disc(g, App.light(c, 70), x - 3, y - 3, 3);
                App.rect(g, 0x2E7D12, x - 1, y - 12, 3, 5);     // sap
            }
        }
        int bY = H - 16 - 26;
        App.rect(g, 0x8B5A2B, bx, bY + 6, bw, 18);
        App.rect(g, 0xA9763F, bx, bY + 6, bw, 4);
        App.rect(g, 0x6E4520, bx + 4, bY + 24, bw - 8, 3);
        App.bar(g, "MEYVE  " + score, "Can " + lives);
        if (flash != null) App.str(g, flash, W / 2, 24, 0xD02020, Graphics.HCENTER, App.fM);
        App.hint(g, "4/6 hareket   1/3 sıçra");
        if (state == 0) App.msg(g, "Meyveleri yakala", "4 / 6 ile sepeti gezdir");
        if (state == 2 && deadT > 250)
            App.msg(g, record ? "YENİ REKOR! " + score : "Bitti: " + score, "5: tekrar   *: menü");
    }
}
