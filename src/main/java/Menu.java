/*
 * Shows the game list and starts the chosen entry. key() moves sel and shifts top so that sel
 * stays among the rows() visible rows. start() builds a scene with make() and passes it to
 * App.me.go, or, for the last entry, opens a browser address through Main.openUrl. NAME, INFO and
 * SLOT are parallel arrays indexed by entry, and SLOT names the score slot shown beside each name,
 * with -1 for none. note replaces the footer hint until noteT runs out.
 */
import javax.microedition.lcdui.Graphics;

// =========================================================== Menu
class Menu extends Scene {
    // son öğe oyun değil: tarayıcıda video sitesini açar
    static final String[] NAME = {
        "Kuş", "Kule", "Piyano", "Köstebek", "Meyve Yakala",
        "Yol Geçme", "Tetris", "2048", "Top Sırala", "Hafıza", "XOX", "Çay Ocağı",
        "Video izle (internet)" };
    static final String[] INFO = {
        "5: kanat çırp", "5: bloğu bırak", "4 5 6 tuşları",
        "1-9 tuşları", "4/6 ile sepet",
        "2 ileri 8 geri 4/6 yan", "4/6 5 8 0", "2468 kaydır",
        "1-9 tüp seç", "yön + 5", "1-9 hamle", "5: çay demle",
        "tarayıcıyı açar" };
    /**
     * Slots match those the games pass to App.best: Kuş 0, Piyano 2, Meyve 4.
     */
    static final int[] SLOT = {0,1,2,3,4,5,6,7,8,-1,10,-1,-1};
    static final String VIDEO_URL = "https://www39.tubidy.buzz/top-videos.php";
    int sel, top;
    /**
     * Scores are loaded here so that the list can show them.
     */
    void init() { App.load(); }
    Scene make(int i) {
        switch (i) {
            case 0: return new Kus();
            case 1: return new Kule();
            case 2: return new Piyano();
            case 3: return new Kostebek();
            case 4: return new Meyve();
            case 5: return new Yol();
            case 6: return new Tetris();
            case 7: return new G2048();
            case 8: return new Toplar();
            case 9: return new Hafiza();
            case 10: return new Xox();
            case 11: return new Cay();
        }
        // Any index without a case returns null, which start() skips.
        return null; // son öğe: site
    }
    void start(int i) {
        if (i == NAME.length - 1) {
            // uygulama özelliklerinde SiteURL varsa o adres kullanılır
            Main.openUrl(Main.prop("SiteURL", VIDEO_URL));
        } else {
            Scene s = make(i);
            if (s != null) App.me.go(s);
        }
    }
    String note; int noteT;
    /**
     * The footer goes back to INFO[sel] once noteT counts down to zero.
     */
    void update(int dt) { if (noteT > 0 && (noteT -= dt) <= 0) note = null; }
    void key(int k) {
        int n = NAME.length;
        int d = dir(k);
        if (d == DOWN) sel = (sel + 1) % n;
        else if (d == UP) sel = (sel + n - 1) % n;
        else if (ok(k)) start(sel);
        else if (k >= K1 && k <= K9) { if (k - 1 < n) { sel = k - 1; start(sel); } }
        else if (k == SOFTR || k == STAR) Main.quit();
        // With 5 visible rows, moving from top 0 to sel 7 sets top to 3; wrapping to entry 0 sets
        // top back to 0.
        int vis = rows();
        if (sel < top) top = sel;
        if (sel >= top + vis) top = sel - vis + 1;
    }
    /**
     * Space left after the 34 px header, margins and 16 px footer, in 24 px rows; H = 320 gives
     * 252 / 24 = 10 rows.
     */
    int rows() { return (App.H - 18 - 34 - 16) / 24; }
    void paint(Graphics g) {
        int W = App.W, H = App.H;
        App.rect(g, 0x101830, 0, 0, W, H);
        App.rect(g, 0x1D2B53, 0, 0, W, 34);
        App.str(g, "ALİ'NİN OYUN ODASI", W / 2, 8, 0xFFDD55, Graphics.HCENTER, App.fM);
        App.rect(g, 0xFFDD55, 0, 34, W, 2);
        int vis = rows();
        int y = 40;
        for (int i = top; i < top + vis && i < NAME.length; i++) {
            boolean s = i == sel;
            App.rect(g, s ? 0x3A5FCD : 0x1A2444, 4, y, W - 8, 22);
            if (s) App.rect(g, 0xFFDD55, 4, y, 4, 22);
            // Only the first nine entries get a digit, matching keys 1-9.
            String prefix = (i < 9) ? ("" + (i + 1) + " ") : "  ";
            App.str(g, prefix + NAME[i], 14, y + 4, s ? 0xFFFFFF : 0xCCD6FF, 0, App.fS);
            if (SLOT[i] >= 0 && App.get(SLOT[i]) > 0)
                App.str(g, "" + App.get(SLOT[i]), W - 10, y + 4, 0xFFDD55, 2, App.fS);
            y += 24;
        }
        if (top > 0) App.str(g, "^", W - 8, 38, 0xFFDD55, 2, App.fS);
        if (top + vis < NAME.length)
            App.str(g, "v", W - 8, y - 4, 0xFFDD55, 2, App.fS);
        App.rect(g, 0x1D2B53, 0, H - 16, W, 16);
        App.str(g, note != null ? note : INFO[sel], W / 2, H - 15, 0xAACCFF, Graphics.HCENTER, App.fS);
    }
}
