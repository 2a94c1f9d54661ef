/*
 * Runs a 45-second whack-a-mole round on nine holes addressed by keys 1 to 9. For each hole, st
 * holds the content and tm the milliseconds it has left. key scores hits and bomb presses; update
 * counts the round down, expires holes and spawns new ones faster as time passes; paint draws it
 * all. state 0 waits for the first key, 1 plays and 2 shows the result.
 */
import javax.microedition.lcdui.Graphics;

class Kostebek extends Scene {
    static final int ROUND = 45000;
    int[] st = new int[9]; // 0 boş, 1 köstebek, 2 bomba, 3 vurulmuş, 4 patlamış
    int[] tm = new int[9];
    int score, combo, left, spawnT, state, deadT, hits, miss;
    boolean record;
    String flash;
    int flashT;

    void init() { reset(); }

    void reset() {
        for (int i = 0; i < 9; i++) { st[i] = 0; tm[i] = 0; }
        score = 0; combo = 0; left = ROUND; spawnT = 400;
        state = 0; deadT = 0; hits = 0; miss = 0; record = false;
        flash = null;
    }

    void key(int k) {
        if (k == POUND) { reset(); return; }
        // After the round ends, keys are ignored for the first 500 ms, then any key restarts.
        if (state == 2) { if (deadT > 500) reset(); return; }
        if (k >= K1 && k <= K9) {
            if (state == 0) state = 1;
            int i = k - 1;
            if (st[i] == 1) {
                st[i] = 3; tm[i] = 250;
                combo++; hits++;
                // combo is already incremented here, so the first hit earns 12 and each hit from
                // the fifth on earns 20.
                int pt = 10 + (combo > 5 ? 5 : combo) * 2;
                score += pt;
                flash = "+" + pt; flashT = 400;
            } else if (st[i] == 2) {
                st[i] = 4; tm[i] = 350;
                combo = 0; score -= 25;
                if (score < 0) score = 0;
                flash = "BOMBA! -25"; flashT = 600;
            } else {
                // Pressing an empty hole, or one already hit, breaks the combo and counts as a
                // miss.
                combo = 0; miss++;
            }
            return;
        }
        if (state == 0 && ok(k)) state = 1;
    }

    void update(int dt) {
        // The flash timer runs in every state, so its text fades even after the round ends.
        if (flashT > 0) { flashT -= dt; if (flashT <= 0) flash = null; }
        if (state == 2) { deadT += dt; return; }
        if (state != 1) return;
        left -= dt;
        if (left <= 0) {
            left = 0; state = 2; deadT = 0;
            record = App.best(3, score);
            return;
        }
        int el = ROUND - left;
        for (int i = 0; i < 9; i++) {
            if (tm[i] > 0) {
                tm[i] -= dt;
                if (tm[i] <= 0) {
                    // A mole whose time runs out unhit breaks the combo; hit moles and bombs
                    // simply clear.
                    if (st[i] == 1) combo = 0; // kaçtı
                    st[i] = 0;
                }
            }
        }
        spawnT -= dt;
        if (spawnT <= 0) {
            // The spawn interval shrinks with elapsed time el: base is 720 at the start and
            // reaches its floor of 280 from el = 39600 ms. The next spawn comes after half of base
            // plus App.rnd(base / 2 + 1).
            int base = 720 - el / 90;
            if (base < 280) base = 280;
            spawnT = base / 2 + App.rnd(base / 2 + 1);
            int tries = 0;
            int i;
            // Up to 12 random holes are tried. If all were busy, this spawn is skipped, and the
            // timer is already rearmed.
            do { i = App.rnd(9); tries++; } while (st[i] != 0 && tries < 12);
            if (st[i] == 0) {
                // Bomb chance in percent starts at 20 and gains one every 2.5 s of play.
                boolean bomba = App.rnd(100) < 20 + el / 2500;
                st[i] = bomba ? 2 : 1;
                // Visible time shrinks from 1100 ms toward a floor of 480, e.g. 600 at 30 s
                // elapsed, then varies by -150 plus App.rnd(300).
                int ttl = 1100 - el / 60;
                if (ttl < 480) ttl = 480;
                tm[i] = ttl - 150 + App.rnd(300);
            }
        }
    }

    void paint(Graphics g) {
        int sw = App.W, sh = App.H;
        App.rect(g, 0x5FAE3C, 0, 0, sw, sh);
        int bar = 24, py = 18;
        App.rect(g, 0x4E9A2F, 0, py, sw, bar);
        // zamanlayıcı çubuğu
        App.rect(g, 0x222222, 6, py + 4, sw - 12, 8);
        // Bar width is proportional to left, and it turns red in the last fifth of the round (9
        // s).
        App.rect(g, left > ROUND / 5 ? 0xF1C40F : 0xE74C3C,
                7, py + 5, (sw - 14) * left / ROUND, 6);
        int playH = sh - py - 34 - 16;
        int size = Math.min(sw / 3, playH / 3);
        int ox = (sw - size * 3) / 2;
        int oy = 52 + (playH - size * 3) / 2;
        for (int i = 0; i < 9; i++) {
            int cx = ox + (i % 3) * size + size / 2;
            int cy = oy + (i / 3) * size + size / 2 + 6;
            // yuva
            App.disc(g, 0x3A2410, cx, cy + 8, size / 2 - 8);
            // The green rectangle covers the lower half of the dark disc, leaving a half-round
            // hole.
            App.rect(g, 0x5FAE3C, cx - size / 2, cy + 8, size, size / 2);
            if (st[i] == 1 || st[i] == 3) {
                int r = size / 2 - 13;
                App.disc(g, st[i] == 3 ? 0xFFD34D : 0x8B5A2B, cx, cy - 2, r);
                App.disc(g, 0xE8C9A0, cx, cy + 3, r / 2);
                App.disc(g, 0xFFFFFF, cx - r / 2, cy - 6, 4);
                App.disc(g, 0xFFFFFF, cx + r / 2, cy - 6, 4);
                App.disc(g, 0x000000, cx - r / 2, cy - 6, 2);
                App.disc(g, 0x000000, cx + r / 2, cy - 6, 2);
                App.disc(g, 0x222222, cx, cy + 1, 3); // burun
                if (st[i] == 3)
                    App.str(g, "!", cx, cy - r - 14, 0xFFFFFF, 1, App.fM);
            } else if (st[i] == 2 || st[i] == 4) {
                // bomba
                int r = size / 2 - 15;
                App.disc(g, st[i] == 4 ? 0xE74C3C : 0x1C1C1C, cx, cy, r);
                App.disc(g, 0x555555, cx - r / 3, cy - r / 3, 3);
                App.rect(g, 0xAAAAAA, cx - 1, cy - r - 5, 3, 6);
                App.rect(g, 0xF1C40F, cx - 2, cy - r - 8, 5, 3);
            }
            App.str(g, "" + (i + 1), ox + (i % 3) * size + 4,
                    oy + (i / 3) * size + 4, 0xFFFFFF, 0, App.fS);
        }
        App.bar(g, "KÖSTEBEK  " + score, "Rekor " + App.get(3));
        App.str(g, "Seri x" + combo, 6, 32, 0xFFFFFF, 0, App.fS);
        if (flash != null)
            App.str(g, flash, sw - 8, 32, 0xFFFFFF, 2, App.fS);
        App.hint(g, "Köstebeğe vur, bombaya basma!");
        if (state == 0)
            App.msg(g, "Hazır!", "1-9 tuşları = delikler");
        if (state == 2 && deadT > 250)
            App.msg(g, record ? "YENİ REKOR! " + score : "Süre bitti: " + score,
                    "5: tekrar   *: menü");
    }
}
