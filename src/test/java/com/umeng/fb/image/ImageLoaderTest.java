package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlalin.map.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ImageLoader loader = ImageLoader.getInstance();

    @Test
    public void showsTheImageFileSizedToItsBitmapThenServesItFromTheCache() throws Exception {
        String path = png("a.png", 30, 20);
        ImageView first = view();
        loader.display(path, first, 0);
        AppTestSupport.waitFor(() -> first.getDrawable() != null);
        assertEquals(30, first.getLayoutParams().width);
        assertEquals(20, first.getLayoutParams().height);

        ImageView second = view();
        loader.display(path, second, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(bitmap(first), bitmap(second));
    }

    @Test
    public void leavesTheViewAloneForNonImagesAndForAnImageItNoLongerWants() throws Exception {
        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        ImageView view = view();
        loader.display(text.getPath(), view, 0);
        loader.display(new File(tmp.getRoot(), "missing.png").getPath(), view, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
        assertEquals(1, view.getLayoutParams().width);

        String cached = png("a.png", 30, 20);
        loader.display(cached, view, 0);
        AppTestSupport.waitFor(() -> view.getDrawable() != null);
        // the cached image is posted first, but the view asks for another one before it arrives
        ImageView other = view();
        loader.display(cached, other, 0);
        loader.display(png("b.png", 12, 8), other, 0);
        AppTestSupport.waitFor(() -> other.getDrawable() != null);
        assertEquals(12, bitmap(other).getWidth());
    }

    private String png(String name, int width, int height) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static ImageView view() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        return view;
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
