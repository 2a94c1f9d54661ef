/*
 * Runs a stacking game in which a block slides sideways and a key press drops it. key keeps the
 * overlap with the top layer as the new layer and turns the overhang into a falling piece, or ends
 * the game when nothing overlaps. update moves the block and the piece, and paint draws the tower
 * downward from 55% of the screen height. cx1000 and dy1000 are in thousandths of a pixel.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Stacking game: lx and lw hold the left edge and width of each placed layer; n is the count of
 * layers held and layer n - 1 is the top.
 */
class Kule extends Scene {
    static final int BH = 16;
    static final int[] COL = {
        0xE74C3C, 0xE67E22, 0xF1C40F, 0x2ECC71,
        0x1ABC9C, 0x3498DB, 0x9B59B6, 0xE84393
    };
    int[] lx = new int[400];
    int[] lw = new int[400];
    int n, cx1000, cw, dir;
    int score, perfect, state;
    int dx, dw, dy1000, dvy, dcol;
    int deadT;
    boolean record;
    String flash;
    int flashT;

    void init() { reset(); }

    void reset() {
        int w = App.W * 50 / 100;
        n = 1; flash = null;
        lx[0] = (App.W - w) / 2; lw[0] = w; cw = w;
        cx1000 = 0; dir = 1;
        score = 0; perfect = 0; state = 0; dw = 0; record = false;
    }

    int speed() {
        // Speed is in pixels per second, since update adds speed * dt thousandths of a pixel each
        // frame. It is 95 at the start and 6 more per layer, capped at 330 from score 40.
        int s = 95 + score * 6;
        return s > 330 ? 330 : s;
    }

    void key(int k) {
        if (k == POUND) { reset(); return; }
        if (state == 1) {
            if (deadT > 500) reset();
            return;
        }
        int nx = cx1000 / 1000;
        int ux = lx[n - 1], uw = lw[n - 1];
        int cl = Math.max(nx, ux);
        int cr = Math.min(nx + cw, ux + uw);
        // ow is the overlap of the moving block [nx, nx + cw) with the top layer. Zero or less is
        // a complete miss, and the whole block becomes the falling piece.
        int ow = cr - cl;
        if (ow <= 0) {
            dx = nx; dw = cw; dy1000 = 0; dvy = 0; dcol = n;
            state = 1; deadT = 0;
            record = App.best(1, score);
            return;
        }
        // Landing within 4 px counts as perfect and snaps to the top layer's position and width,
        // so nothing is cut off.
        if (Math.abs(nx - ux) <= 4) {
            perfect++;
            lx[n] = ux; lw[n] = uw;
            flash = "MÜKEMMEL x" + perfect;
            // From the third perfect in a row, while the width is under 60% of the screen, the
            // layer grows 4 px about its centre. It is pushed left if it would pass the right
            // edge.
            if (perfect >= 3 && uw < App.W * 60 / 100) {
                int g = 4;
                lx[n] = Math.max(0, ux - g / 2);
                lw[n] = uw + g;
                if (lx[n] + lw[n] > App.W) lx[n] = App.W - lw[n];
            }
            flashT = 700;
        } else {
            perfect = 0;
            lx[n] = cl; lw[n] = ow;
            // The cut piece lies left of the top layer if the block overhung on the left, else
            // right of it. For example, a top layer at 60..180 and a block at 80..200 keep 80..180
            // and drop 20 px at x 180.
            dx = nx < ux ? nx : ux + uw; dw = cw - ow;
            dy1000 = 0; dvy = 0; dcol = n;
        }
        cw = lw[n];
        n++; score++;
        // The next block takes the placed width and starts at the edge it is moving away from.
        cx1000 = dir > 0 ? 0 : (App.W - cw) * 1000;
        // Keeps n below the 400-entry arrays: the top layers move down by 376, a multiple of the
        // 8 colours, so the tower on screen and its colours stay as they were.
        if (n >= 398) { // dizi sınırı: yığını başa sar
            System.arraycopy(lx, 376, lx, 0, n - 376); System.arraycopy(lw, 376, lw, 0, n - 376);
            n -= 376;
        }
    }

    void update(int dt) {
        if (flashT > 0) { flashT -= dt; if (flashT <= 0) flash = null; }
        if (dw > 0) {
            // The falling piece speeds up by 1.5 thousandths of a pixel per ms each ms. It keeps
            // falling after game over because this runs before the state check.
            dvy += 1500 * dt / 1000;
            dy1000 += dvy * dt;
            if (dy1000 / 1000 > App.H) dw = 0;
        }
        if (state == 1) { deadT += dt; return; }
        cx1000 += dir * speed() * dt;
        if (cx1000 + cw * 1000 >= App.W * 1000) {
            cx1000 = (App.W - cw) * 1000; dir = -1;
        }
        if (cx1000 <= 0) { cx1000 = 0; dir = 1; }
    }

    void paint(Graphics g) {
        int sw = App.W, sh = App.H;
        int bg = 0x1B2845 + (score / 5 % 6) * 0x020608;
        App.rect(g, bg, 0, 0, sw, sh);
        App.rect(g, bg + 0x101010, 0, sh / 2, sw, sh / 2); // alt yarı biraz açık
        int baseY = sh * 55 / 100;
        // blok yığını
        for (int i = n - 1; i >= 0; i--) {
            // Layer n - 1 sits at baseY and each older layer BH lower, so drawing stops at the
            // first layer below the screen.
            int yy = baseY + (n - 1 - i) * BH;
            if (yy > sh) break;
            int c = COL[i % COL.length];
            App.rect(g, c, lx[i], yy, lw[i], BH - 1);
            App.rect(g, App.light(c, 40), lx[i], yy, lw[i], 3);
        }
        if (state == 0) {
            int c = COL[n % COL.length];
            int yy = baseY - BH;
            int nx = cx1000 / 1000;
            App.rect(g, c, nx, yy, cw, BH - 1);
            App.rect(g, App.light(c, 40), nx, yy, cw, 3);
        }
        if (dw > 0) { // düşen parça
            App.rect(g, COL[dcol % COL.length], dx,
                    baseY - BH + dy1000 / 1000, dw, BH - 1);
        }
        App.str(g, "" + score, sw / 2, 28, 0xFFFFFF, 1, App.fL);
        if (flash != null)
            App.str(g, flash, sw / 2, 56, 0xFFDD55, 1, App.fM);
        App.bar(g, "KULE", "Rekor " + App.get(1));
        if (n == 1 && state == 0)
            App.msg(g, "5 = bloğu bırak", "Tam üstüne oturt!");
        if (state == 1 && deadT > 300)
            App.msg(g, record ? "YENİ REKOR! " + score : "Kat: " + score,
                    "5: tekrar   *: menü");
        App.hint(g, "Mükemmel üst üste = blok büyür");
    }
}
