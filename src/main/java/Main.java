import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// =========================================================== MIDlet
public class Main extends MIDlet {
    static Main inst;
    App app;

    /**
     * Keeps the instance for the static helpers below.
     */
    public Main() { inst = this; }

    protected void startApp() {
        // startApp runs again after pauseApp; reusing App keeps the current game.
        if (app == null) app = new App();
        // Setting the screen already shown makes the host hide it again after the resume.
        Display d = Display.getDisplay(this);
        if (d.getCurrent() != app) d.setCurrent(app);
        app.resume();
    }
    protected void pauseApp() { if (app != null) app.pauseAll(); }
    protected void destroyApp(boolean u) { if (app != null) app.stop(); }

    static void quit() {
        // Errors from destroyApp are ignored so notifyDestroyed still runs.
        try { inst.destroyApp(true); } catch (Throwable ignored) {}
        inst.notifyDestroyed();
    }
    // Adresi tarayıcıda açar; platform önce çıkılmasını isterse uygulama kapanır
    static void openUrl(String u) {
        // platformRequest returns true when the app must exit before the request is served. When
        // the phone can't serve it, the menu's footer says so for 2 s.
        try { if (inst.platformRequest(u)) quit(); }
        catch (Throwable t) {
            Menu m = (Menu) App.me.menu; m.note = "Tarayıcı açılamadı"; m.noteT = 2000;
        }
    }
    static String prop(String key, String def) {
        String v = null;
        try { v = inst.getAppProperty(key); } catch (Throwable ignored) {}
        // A missing or unreadable property gives the default.
        return v == null ? def : v;
    }
}
