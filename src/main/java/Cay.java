/*
 * Runs an idle tea-shop clicker: pressing adds cups, and bought levels add cups per press or per
 * second. Both longs are split across two save slots each (bank in 12/13, total in 22/23). The
 * last save time in seconds goes in slot 14 and the six levels in slots 16–21. init restores these
 * and credits offline production before saving. update accrues production every frame and saves
 * every 8 s, and leave and pause save as well.
 */
import javax.microedition.lcdui.Graphics;

/** Çay Ocağı: idle tea shop clicker. */
class Cay extends Scene {
    static final String[] NAME = { "Büyük semaver", "Çaycı Er", "Çaydanlık seti",
                                   "Çay bahçesi", "Çay fabrikası", "Çay imparatorluğu" };
    static final String[] DESC = { "+1 / basış", "+1 / sn", "+5 / sn", "+25 / sn",
                                   "+150 / sn", "+1000 / sn" };
    static final long[] BASE = { 15, 50, 300, 2000, 15000, 120000 };
    static final int[] GAIN = { 0, 1, 5, 25, 150, 1000 };
    static final String[] RANK = { "Acemi Er", "Er", "Onbaşı", "Çavuş", "Başçavuş",
                                   "Subay", "Albay", "General", "Komutan" };
    /**
     * Eight limits against nine ranks, so passing all of them reaches the last rank.
     */
    static final long[] RLIM = { 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000, };

    long cups, total, rem;          // current bank, lifetime total, leftover production in milli-cups
    /**
     * Level of each item. Item 0 raises the per-press yield and the rest add per-second yield.
     */
    int[] lv = new int[6];
    int saveT, pulse, anim;
    String note = null; int noteT;

    void init() {
        App.load();
        cups = join(App.get(12), App.get(13));
        total = join(App.get(22), App.get(23));
        for (int i = 0; i < 6; i++) lv[i] = App.get(16 + i);
        // offline earnings since last save (capped at 8h)
        long last = App.get(14);
        long now = System.currentTimeMillis() / 1000;
        if (last > 0 && now > last) {
            long dt = now - last; if (dt > 28800) dt = 28800;
            // Example: with 7 cups/s and 100 s away, the player gains 700 cups; any gap over 28800
            // s still pays only 28800 s.
            long g = perSec() * dt;
            if (g > 0) { cups += g; total += g;
                note = "Sen yokken +" + fmt(g) + " bardak!"; noteT = 4000; }
        }
        save();
    }

    /**
     * Masks the low half so that a negative int does not sign-extend into the high half: join(0,
     * -1) is 4294967295.
     */
    static long join(int h, int l) { return ((long) h << 32) | (l & 0xFFFFFFFFL); }
    void save() {
        App.put(12, (int)(cups >>> 32)); App.put(13, (int) cups);
        App.put(22, (int)(total >>> 32)); App.put(23, (int) total);
        App.put(14, (int)(System.currentTimeMillis() / 1000));
        for (int i = 0; i < 6; i++) App.put(16 + i, lv[i]);
    }
    void leave() { save(); }
    void pause() { save(); }

    /**
     * Starts at 1 because item 0 adds nothing per second. With lv[1] = 2 and lv[2] = 1 this gives
     * 2·1 + 1·5 = 7.
     */
    long perSec() { long r = 0; for (int i = 1; i < 6; i++) r += (long) GAIN[i] * lv[i]; return r; }
    long perClick() { return 1L + lv[0]; }
    /**
     * Each level raises the price by 15 % with integer division, or by 1 if that step would not
     * raise it: 15, 17, 19, 21…
     */
    long cost(int i) { long c = BASE[i]; for (int k = 0; k < lv[i]; k++) c = c * 115 / 100 > c ? c * 115 / 100 : c + 1; return c; }

    void key(int k) {
        if (k == FIRE || k == K5 || k == K0) { click(); return; }
        int buy = -1;
        // Keys 1–4, 6 and 7 buy items 0–5. Key 5 is taken by the press.
        if (k == K1) buy = 0; else if (k == K2) buy = 1;
        else if (k == K3) buy = 2; else if (k == K4) buy = 3;
        else if (k == K6) buy = 4; else if (k == K7) buy = 5;
        if (buy >= 0) {
            long c = cost(buy);
            if (cups >= c) { cups -= c; lv[buy]++;
                note = NAME[buy] + " Sv " + lv[buy]; noteT = 1200; save(); }
            else { note = "Yeterli çay yok!"; noteT = 900; }
        }
    }

    void click() {
        long v = perClick(); cups += v; total += v; pulse = 220;
    }

    void update(int dt) {
        anim += dt;
        if (pulse > 0) pulse -= dt;
        if (noteT > 0) { noteT -= dt; if (noteT <= 0) note = null; }
        long ps = perSec();
        // Production is kept in milli-cups so slow rates are not lost: at 7/s each 40 ms frame
        // adds 280 to rem, and a whole cup is paid once rem reaches 1000.
        if (ps > 0) { rem += ps * dt; long g = rem / 1000; rem %= 1000; cups += g; total += g; }
        saveT += dt; if (saveT > 8000) { saveT = 0; save(); }
    }

    static String fmt(long v) {
        // 12345 gives "12.3K". Every suffix keeps one truncated decimal digit.
        if (v < 10000) return "" + v;
        if (v < 1000000) return (v / 1000) + "." + ((v % 1000) / 100) + "K";
        if (v < 1000000000L) return (v / 1000000) + "." + ((v % 1000000) / 100000) + "M";
        if (v < 1000000000000L) return (v / 1000000000L) + "." + ((v % 1000000000L) / 100000000L) + "B";
        return (v / 1000000000000L) + "." + ((v % 1000000000000L) / 100000000000L) + "T";
    }
    /**
     * Counts the limits reached: a total of 5000 passes 100 and 1000 and picks RANK[2].
     */
    String rank() { int r = 0; while (r < RLIM.length && total >= RLIM[r]) r++; return RANK[r]; }

    void paint(Graphics g) {
        int W = App.W, H = App.H;
        App.rect(g, 0x2A1A12, 0, 0, W, H);
        App.bar(g, "ÇAY OCAĞI", rank());
        App.str(g, fmt(cups) + " bardak", W / 2, 22, 0xFFDD55, 1, App.fL);
        App.str(g, fmt(perSec()) + "/sn   " + fmt(perClick()) + "/basış",
            W / 2, 42, 0xE0C9A0, 1, App.fS);

        // the steaming glass
        int gx = W / 2, gy = 58, sq = pulse > 0 ? 3 : 0;
        App.rect(g, 0x8A8A8A, gx - 34, gy + 54, 68, 5);                 // saucer
        App.rect(g, 0xA0A0A0, gx - 28, gy + 52, 56, 3);
        App.rect(g, 0xDDE6EE, gx - 20 - sq, gy + 8, 40 + 2 * sq, 46);   // cup body
        App.rect(g, 0xB03A1A, gx - 18 - sq, gy + 16, 36 + 2 * sq, 36);  // tea
        App.rect(g, 0xD24A22, gx - 18 - sq, gy + 16, 36 + 2 * sq, 6);   // tea surface
        App.rect(g, 0xEEF3F8, gx - 24 - sq, gy + 4, 48 + 2 * sq, 5);    // rim
        // steam wisps
        for (int i = 0; i < 3; i++) {
            // Each wisp rises through 14 steps, moving one step per 90 ms and offset by 5 from its
            // neighbour. It shifts 2 px left or right every two steps.
            int ph = (anim / 90 + i * 5) % 14;
            App.rect(g, 0xD9CDB8, gx - 12 + i * 12 + (ph % 4 < 2 ? 2 : -2), gy - ph, 3, 6);
        }

        // upgrades
        int y = gy + 62;
        String[] ks = { "1", "2", "3", "4", "6", "7" };
        for (int i = 0; i < 6; i++) {
            long c = cost(i); boolean ok = cups >= c;
            // A row turns green when the bank covers its current price.
            App.rect(g, ok ? 0x2E6B3A : 0x3B2A20, 3, y, W - 6, 26);
            App.str(g, ks[i] + " " + NAME[i], 8, y + 1, ok ? 0xFFFFFF : 0xB09A80, 0, App.fS);
            App.str(g, DESC[i] + "  Sv" + lv[i], 8, y + 13, ok ? 0xC8F0CC : 0x806A55, 0, App.fS);
            App.str(g, fmt(c), W - 8, y + 7, ok ? 0xFFDD55 : 0x907A60, 2, App.fS);
            y += 27;
        }
        if (note != null) App.msg(g, note, null);
        App.hint(g, "5 = çay demle   1-4,6,7 = al");
    }
}
