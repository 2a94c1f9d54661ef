/*
 * Base for every screen: subclasses override the empty hooks they need and must draw in paint().
 * Key codes are plain numbers, with digits 0-9 equal to their own values, and dir() and ok() let
 * keypad digits act like the navigation and fire keys.
 */
import javax.microedition.lcdui.Graphics;

// =========================================================== Scene
abstract class Scene {
    void init() {} void update(int dt) {} void key(int k) {} void pause() {} void leave() {}
    abstract void paint(Graphics g);

    // tuş kodları
    static final int K0 = 0, K1 = 1, K2 = 2,
                     K3 = 3, K4 = 4, K5 = 5,
                     K6 = 6, K7 = 7, K8 = 8,
                     K9 = 9, STAR = 10, POUND = 11;
    static final int UP = 12, DOWN = 13, LEFT = 14, RIGHT = 15,
                     FIRE = 16, SOFTL = 17, SOFTR = 18;

    // yön tuşu kodu (UP/DOWN/LEFT/RIGHT), yön değilse -1
    static int dir(int k) {
        if (k == UP || k == K2) return UP;
        if (k == DOWN || k == K8) return DOWN;
        if (k == LEFT || k == K4) return LEFT;
        if (k == RIGHT || k == K6) return RIGHT;
        return -1;
    }
    static boolean ok(int k) { return k == FIRE || k == K5 || k == SOFTL; }
}
