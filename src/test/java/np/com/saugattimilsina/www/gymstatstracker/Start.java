/*
 * Has no assertions, so the test fails only if finding the launcher, starting it, drawing or
 * writing the image throws.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, as Android starts the app: the launcher activity is found through the package
 * manager, started, its title and words printed, and its screen saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, and the next line would then
        // throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the launch intent gives the activity the same intent Android would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(activity.getTitle());
        View screen = activity.getWindow().getDecorView();
        printWords(screen);
        // createBitmap rejects a zero width or height, so this relies on setup having laid out the
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printWords(View view) {
        // Prints only shown TextViews that have text. Buttons are included, being TextView
        // subclasses.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Recurses depth-first, so the words come out in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printWords(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
