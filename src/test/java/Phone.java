import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Test helper: starts the MIDlet Main as the phone does, in MicroEmulator's headless launcher, and
 * drives the program through its own keys, frames and menu.
 */
class Phone {
    /** Key codes of MicroEmulator's default phone. */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_L = -6, SOFT_R = -7;
    static final File HOME = new File("target/phone").getAbsoluteFile();
    /** What MicroEmulator was asked to show the user, URL requests among it. */
    static final List<String> messages = new ArrayList<String>();
    static boolean ready;

    /** Starts Main anew, as the phone starts it; extra launcher arguments go first. */
    static App launch(String... extra) throws Exception {
        if (!ready) {
            ready = true;
            // The phone keeps its record stores in a folder of its own, new for each test run.
            deleteTree(HOME);
            System.setProperty("user.home", HOME.getPath());
            Message.addListener((level, title, text, t) -> {
                synchronized (messages) { messages.add(text); }
            });
        }
        App old = App.me;
        if (old != null && MIDletBridge.getMIDletContext(Main.inst) != null) Main.quit();
        // A restarted phone loads the classes afresh, so the save slots are read again.
        App.loaded = false; App.sv = new int[App.NSAVE];
        List<String> args = new ArrayList<String>(Arrays.asList("--rms", "file"));
        args.addAll(Arrays.asList(extra));
        args.addAll(Arrays.asList("--appclassloader", "system", "Main"));
        Headless.main(args.toArray(new String[0]));
        // Started once App has the screen.
        for (int i = 0; i < 400 && (App.me == old || Display.getDisplay(Main.inst).getCurrent() != App.me); i++)
            Thread.sleep(25);
        return App.me;
    }

    /** The running program with its frame loop stopped, so the test steps the frames. */
    static App still() throws Exception {
        if (App.me == null || MIDletBridge.getMIDletContext(Main.inst) == null) launch();
        if (App.me.running) { App.me.stop(); Thread.sleep(150); }
        return App.me;
    }

    /** Goes back to the menu and starts entry i there, with a known random seed. */
    static Scene open(int i) throws Exception {
        App app = still();
        if (app.scene != app.menu) press('*');
        App.seed = 12345;
        ((Menu) app.menu).start(i);
        return app.scene;
    }

    /** Back at the menu with its first entry selected, as key 1 and then * leave it. */
    static Menu home() throws Exception {
        open(0);
        press('*');
        press('1');
        press('*');
        return (Menu) App.me.menu;
    }

    static void press(int code) { App.me.keyPressed(code); App.me.keyReleased(code); }
    static void hold(int code) { App.me.keyPressed(code); }
    static void release(int code) { App.me.keyReleased(code); }

    /** Steps the current scene by dt ms until done, at most max frames; returns done. */
    static boolean until(int dt, int max, BooleanSupplier done) {
        for (int f = 0; f < max && !done.getAsBoolean(); f++) App.me.scene.update(dt);
        return done.getAsBoolean();
    }

    static void run(int ms) { for (int t = 0; t < ms; t += 40) App.me.scene.update(40); }

    /** The text that the program draws for its current frame, a line for each string. */
    static String screen() {
        final StringBuilder s = new StringBuilder();
        App.me.paint(new Graphics() {
            public void drawString(String t, int x, int y, int a) { s.append(t).append('\n'); }
            public void setColor(int c) { }
            public void setFont(Font f) { }
            public void fillRect(int x, int y, int w, int h) { }
            public void drawRect(int x, int y, int w, int h) { }
            public void fillArc(int x, int y, int w, int h, int a, int b) { }
            public void drawLine(int x1, int y1, int x2, int y2) { }
            public void fillTriangle(int a, int b, int c, int d, int e, int f) { }
            public void drawImage(Image i, int x, int y, int a) { }
        });
        return s.toString();
    }

    /** Waits up to 3 s for MicroEmulator to show a message containing text. */
    static boolean shown(String text) throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            synchronized (messages) { for (String m : messages) if (m.contains(text)) return true; }
            Thread.sleep(25);
        }
        return false;
    }

    static File write(String name, String text) throws IOException {
        File f = new File(HOME, name);
        try (FileWriter w = new FileWriter(f)) { w.write(text); }
        return f;
    }

    static void deleteTree(File f) {
        File[] in = f.listFiles();
        if (in != null) for (File c : in) deleteTree(c);
        f.delete();
    }
}
