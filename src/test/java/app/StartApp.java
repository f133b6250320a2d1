/*
 * Builds MainActivity once, then turns each comma-separated step into a click, a navigation, a
 * wait or a back press. After the start and after each step it calls show, which lets the main
 * looper idle, draws the window into a PNG and prints the visible texts. id and view resolve id
 * names to views on screen, while withText and clickable find the target of a text step, and texts
 * gathers what show prints. Every helper reads the activity field, so start must set it first.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.Await;
import com.lanrero.smoothfm.MainActivity;

import app.data.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, not a test: runs the app in Robolectric against the stand-in servers, the
 * way a person uses it. Steps come from -Dsteps, comma-separated: tab:ID (bottom item), open:ID
 * (destination), tap:ID (a view by id name), text:TEXT (a view showing that text), row:ID:N (row N
 * of a list), wait:SECONDS, back. After the start and after each step it saves
 * target/start/NN-step.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends StandInTest {
    MainActivity activity;

    @Test
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new File("target/start").mkdirs();
        show(0, "start");
        // Without the property the split yields one empty string, which the loop skips, so only
        // the start image is made.
        String[] steps = System.getProperty("steps", "").split(",");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            // A skipped empty step still uses its index, so tab:a,,back writes files 01 and 03.
            if (step.isEmpty()) continue;
            // The limit of 3 keeps the row index as the third part; a step can't contain a comma,
            // since commas separate steps.
            String[] part = step.split(":", 3);
            switch (part[0]) {
                case "tab": case "tap": view(id(part[1])).performClick(); break;
                case "open": activity.navController.navigate(id(part[1])); break;
                case "text": clickable(withText(activity.getWindow().getDecorView(), part[1])).performClick(); break;
                case "row": {
                    RecyclerView list = (RecyclerView) view(id(part[1]));
                    // A row's holder is found only once the row is laid out, which is why the list
                    // scrolls and idles briefly before findViewHolderForAdapterPosition.
                    list.scrollToPosition(Integer.parseInt(part[2]));
                    Await.idle(300);
                    list.findViewHolderForAdapterPosition(Integer.parseInt(part[2])).itemView.performClick();
                    break;
                }
                // Seconds may be fractional: wait:1.5 idles 1500 ms.
                case "wait": Await.idle((long) (Double.parseDouble(part[1]) * 1000)); break;
                case "back": activity.getOnBackPressedDispatcher().onBackPressed(); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            show(i + 1, step);
        }
    }

    int id(String name) {
        // getIdentifier returns 0 for a name it does not know.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    View view(int id) {
        View view = Await.shown(activity.getWindow().getDecorView(), id);
        if (view == null) throw new IllegalArgumentException("no view on screen with that id");
        return view;
    }

    /**
     * Searches depth-first, parent before children, and returns the first shown TextView whose
     * whole text equals the argument, or null if there is none.
     */
    static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    static void texts(View view, List<String> out) {
        // A hidden view hides its whole subtree, so the method returns before visiting the
        // children.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    void show(int number, String step) throws Exception {
        // The 2 s idle lets the step's work and layout settle before the window is drawn.
        Await.idle(2000);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Characters other than letters, digits and underscore become underscores: tap:play_btn as
        // step 1 gives 01-tap_play_btn.png.
        String file = String.format("target/start/%02d-%s.png", number, step.replaceAll("[^A-Za-z0-9_]", "_"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        System.out.println("== " + step + " -> " + file + "\n   " + String.join(" | ", shown));
    }
}
