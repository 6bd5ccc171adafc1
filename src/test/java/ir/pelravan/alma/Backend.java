package ir.pelravan.alma;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import ir.pelravan.alma.backend.BackendServer;
import ir.pelravan.alma.util.IabHelper;
import ir.pelravan.alma.utils.Formulas;
import ir.pelravan.alma.utils.Utils;

/** Test helper: the backend stand-in on a free port over a copy of stubs/data, and screenshots. */
public final class Backend {
    public final BackendServer server;
    public final File dataDir;

    public Backend() throws IOException {
        Path source = new File("stubs/data").toPath();
        dataDir = Files.createTempDirectory("alma-data").toFile();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = dataDir.toPath().resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = new BackendServer(0, dataDir);
        server.start();
        System.setProperty("alma.server", "http://127.0.0.1:" + server.getPort());
    }

    public void stop() {
        server.stop();
        System.clearProperty("alma.server");
    }

    /** Points the app at a path the stand-in doesn't serve, so every request answers 404; returns the address it had. */
    public static String failing() {
        String server = System.getProperty("alma.server");
        System.setProperty("alma.server", server + "/missing");
        return server;
    }

    /** Statics outlive a test in Robolectric's sandbox: the app's singletons, bound to the first
     *  test's App, and the billing stand-in's test-only paid flag. */
    public static void resetStatics() throws Exception {
        for (Class<?> c : new Class<?>[]{Utils.class, Formulas.class}) {
            Field f = c.getDeclaredField("myWeakInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field paid = IabHelper.class.getDeclaredField("testPaid");
        paid.setAccessible(true);
        paid.set(null, false);
    }

    /** Saves the activity's window as target/screenshots/NAME.png. */
    public static File shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
