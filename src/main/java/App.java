/*
 * Runs a full-screen game shell that holds one active Scene, switches to it with go, and drives it
 * from a background thread that calls update and then repaints about every 40 ms. Key events from
 * the platform are mapped to Scene key codes and handed to the scene through dispatch, which
 * shares the App lock with the update step. The class also supplies static drawing helpers, a
 * shared pseudo-random generator and forty integer save slots kept in one record.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class App extends Canvas implements Runnable {

    /**
     * Set in the constructor so static helpers such as isHeld can reach the running canvas.
     */
    static App me;
    static int W, H;
    static Font fS, fM, fL;

    Scene scene, menu;
    boolean running = true;
    boolean paused = false;
    Image buf; Graphics bg;
    /**
     * Indexed by the codes that map returns, so it must be longer than the largest of them.
     */
    boolean[] held = new boolean[20];
    /**
     * Once set, the message stays on screen, drawn over each frame.
     */
    String err = null;

    public App() {
        me = this;
        try { setFullScreenMode(true); } catch (Throwable t) { }
        W = getWidth(); H = getHeight();
        fS = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fM = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        fL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        makeBuf();
        menu = new Menu();
        go(menu);
        new Thread(this).start();
    }

    /**
     * An off-screen image is made only when the platform does not double-buffer itself; if
     * creating it fails, paint draws straight to the screen.
     */
    void makeBuf() {
        buf = null; bg = null;
        if (!isDoubleBuffered()) {
            try { buf = Image.createImage(W, H); bg = buf.getGraphics(); }
            catch (Throwable t) { }
        }
    }

    protected void sizeChanged(int w, int h) { W = w; H = h; makeBuf(); }

    /**
     * Clears the held keys so a key held through the switch does not keep acting in the new scene.
     * The old scene leaves before the new one starts, and a failing init is shown as an error
     * instead of stopping the switch.
     */
    void go(Scene s) {
        for (int i = 0; i < held.length; i++) held[i] = false;
        if (scene != null) { try { scene.leave(); } catch (Throwable t) { } }
        scene = s;
        try { s.init(); } catch (Throwable t) { err = "init " + t.toString(); }
    }
    void resume() { paused = false; }
    void pauseAll() { paused = true; try { scene.pause(); } catch (Throwable t) { } }
    void stop() { running = false; }

    /**
     * Pauses the app and lets the scene save its state; showNotify only unpauses and does not call
     * the scene back.
     */
    protected void hideNotify() { pauseAll(); }
    protected void showNotify() { paused = false; }

    public void run() {
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            int dt = (int)(now - last); last = now;
            // Clamping stops a long stall from making one huge step: after a 900 ms pause the
            // scene gets dt = 100.
            if (dt > 100) dt = 100; if (dt < 0) dt = 0;
            // Keys arrive on the phone's event thread; update and dispatch take turns on App.
            if (!paused) synchronized (this) {
                try { scene.update(dt); } catch (Throwable t) { err = "upd " + t.toString(); }
            }
            repaint(); serviceRepaints();
            long spent = System.currentTimeMillis() - now;
            // Aims for a 40 ms frame but sleeps at least 8 ms: a frame that spent 15 ms sleeps 25,
            // and one that spent 50 ms sleeps 8.
            long wait = 40 - spent; if (wait < 8) wait = 8;
            try { Thread.sleep(wait); } catch (InterruptedException e) { }
        }
    }

    protected void paint(Graphics gr) {
        Graphics g = bg != null ? bg : gr;
        try { scene.paint(g); } catch (Throwable t) { err = "paint " + t.toString(); }
        if (err != null) {
            g.setColor(0); g.fillRect(0, 0, W, 14);
            g.setColor(0xFF5050); g.setFont(fS);
            g.drawString(err, 1, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (bg != null) gr.drawImage(buf, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // ---------- input ----------
    int map(int code) {
        if (code >= '0' && code <= '9') return code - '0';
        if (code == '*') return Scene.STAR; if (code == '#') return Scene.POUND;
        int a = 0; try { a = getGameAction(code); } catch (Throwable t) { }
        if (a == Canvas.UP) return Scene.UP; if (a == Canvas.DOWN) return Scene.DOWN;
        if (a == Canvas.LEFT) return Scene.LEFT; if (a == Canvas.RIGHT) return Scene.RIGHT;
        if (a == Canvas.FIRE) return Scene.FIRE;
        if (code == -6 || code == -21) return Scene.SOFTL;
        if (code == -7 || code == -22) return Scene.SOFTR;
        if (code == -1) return Scene.UP; if (code == -2) return Scene.DOWN;
        if (code == -3) return Scene.LEFT; if (code == -4) return Scene.RIGHT;
        if (code == -5 || code == 13 || code == 10) return Scene.FIRE;
        return -1;
    }

    protected void keyPressed(int k) {
        int key = map(k); if (key < 0) return;
        held[key] = true; dispatch(key);
    }
    /**
     * Auto-repeat only passes on keys for which Scene.dir gives a direction, so holding any other
     * key acts once.
     */
    protected void keyRepeated(int k) {
        int key = map(k); if (key < 0) return;
        if (Scene.dir(key) >= 0) dispatch(key);
    }
    protected void keyReleased(int k) { int key = map(k); if (key >= 0) held[key] = false; }

    /**
     * Synchronized on App, like the update block in run, so a key never lands in the middle of a
     * scene update. Outside the menu, STAR or SOFTR goes back to the menu and the scene never sees
     * that key.
     */
    synchronized void dispatch(int key) {
        if (scene != menu && (key == Scene.STAR || key == Scene.SOFTR)) { go(menu); return; }
        try { scene.key(key); } catch (Throwable t) { err = "key " + t.toString(); }
    }

    /**
     * A direction counts as held if either its D-pad key or its matching digit key is down.
     */
    static boolean isHeld(int k) {
        boolean[] h = me.held;
        if (k == Scene.LEFT) return h[Scene.LEFT] || h[Scene.K4];
        if (k == Scene.RIGHT) return h[Scene.RIGHT] || h[Scene.K6];
        if (k == Scene.UP) return h[Scene.UP] || h[Scene.K2];
        if (k == Scene.DOWN) return h[Scene.DOWN] || h[Scene.K8];
        return h[k];
    }

    // ---------- drawing ----------
    static void rect(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color); g.fillRect(x, y, w, h);
    }
    static void str(Graphics g, String s, int x, int y, int color, int anc, Font f) {
        g.setFont(f); g.setColor(color);
        // anc selects the anchor: 0 is left, 1 is centre, and any other value is right.
        int a = (anc == 0) ? Graphics.LEFT : (anc == 1) ? Graphics.HCENTER : Graphics.RIGHT;
        g.drawString(s, x, y, a | Graphics.TOP);
    }
    static void disc(Graphics g, int color, int cx, int cy, int r) {
        g.setColor(color); g.fillArc(cx - r, cy - r, r * 2, r * 2, 0, 360);
    }
    static void bar(Graphics g, String t, String s) {
        rect(g, 0x222244, 0, 0, W, 18);
        str(g, t, 3, 2, 0xFFFFFF, 0, fS);
        str(g, s, W - 3, 2, 0xFFDD55, 2, fS);
    }
    static void hint(Graphics g, String s) {
        rect(g, 0x222244, 0, H - 16, W, 16);
        str(g, s, W / 2, H - 15, 0xAAAACC, 1, fS);
    }
    static void msg(Graphics g, String t, String sub) {
        // The box is 40 px high with no subtitle and 58 with one, and it is centred vertically
        // with a 1 px black border.
        int w = W - 30, h = sub == null ? 40 : 58, x = 15, y = H / 2 - h / 2;
        rect(g, 0x000000, x - 1, y - 1, w + 2, h + 2);
        rect(g, 0x303060, x, y, w, h);
        str(g, t, W / 2, y + 6, 0xFFDD55, 1, fM);
        if (sub != null) str(g, sub, W / 2, y + 32, 0xFFFFFF, 1, fS);
    }
    /**
     * Adds n to each colour channel and caps it at 255, so light(0xF0F0F0, 0x20) gives 0xFFFFFF.
     */
    static int light(int c, int n) {
        int r = Math.min(255, ((c >> 16) & 255) + n);
        int gg = Math.min(255, ((c >> 8) & 255) + n);
        int b = Math.min(255, (c & 255) + n);
        return (r << 16) | (gg << 8) | b;
    }
    static int clamp(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }
    static String num(int v) { return "" + v; }

    // ---- shared rng + save slots (one record store) ----
    static int seed = (int) System.currentTimeMillis();
    /**
     * A linear congruential step. Bits 16 to 30 of the seed give 0 to 32767, which is then reduced
     * mod n, and n <= 0 yields 0.
     */
    static int rnd(int n) {
        seed = seed * 1103515245 + 12345;
        int v = (seed >>> 16) & 0x7FFF;
        return n <= 0 ? 0 : v % n;
    }

    static final int NSAVE = 40;
    static int[] sv = new int[NSAVE];
    static boolean loaded = false;

    /**
     * Slot i comes from bytes 4i to 4i+3 of record 1, read big-endian. A shorter record fills only
     * the leading slots. loaded is set before the try, so a failed read is not retried and the
     * slots stay zero.
     */
    static void load() {
        if (loaded) return; loaded = true;
        try {
            RecordStore rs = RecordStore.openRecordStore("store1", true);
            if (rs.getNumRecords() > 0) {
                byte[] b = rs.getRecord(1);
                for (int i = 0; i < NSAVE && i * 4 + 3 < b.length; i++) {
                    sv[i] = ((b[i*4] & 0xFF) << 24) | ((b[i*4+1] & 0xFF) << 16)
                          | ((b[i*4+2] & 0xFF) << 8) | (b[i*4+3] & 0xFF);
                }
            }
            rs.closeRecordStore();
        } catch (Throwable t) { }
    }
    static int get(int i) { load(); return sv[i]; }
    static void put(int i, int v) {
        // An unchanged value skips the write. Any change rewrites the whole record.
        load(); if (sv[i] == v) return; sv[i] = v; flush();
    }
    /**
     * Only a strictly greater value is stored and returns true.
     */
    static boolean best(int i, int v) {
        if (v > get(i)) { put(i, v); return true; } return false;
    }
    static void flush() {
        RecordStore rs = null;
        try {
            byte[] b = new byte[NSAVE * 4];
            for (int i = 0; i < NSAVE; i++) {
                b[i*4] = (byte)(sv[i] >>> 24); b[i*4+1] = (byte)(sv[i] >>> 16);
                b[i*4+2] = (byte)(sv[i] >>> 8); b[i*4+3] = (byte)sv[i];
            }
            rs = RecordStore.openRecordStore("store1", true);
            // The first write adds the record, which becomes record 1; later writes replace it.
            if (rs.getNumRecords() == 0) rs.addRecord(b, 0, b.length);
            else rs.setRecord(1, b, 0, b.length);
        } catch (Throwable t) { }
        // Closed even when the write failed, so a full store is not left open.
        finally { try { if (rs != null) rs.closeRecordStore(); } catch (Throwable t) { } }
    }
}
