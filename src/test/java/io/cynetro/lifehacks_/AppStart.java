package io.cynetro.lifehacks_;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric creates MyApplication and starts the manifest's launcher activity, with the
 * server replacement on localhost. It follows the activities the app starts, prints each one's class
 * and visible texts and saves a PNG of it under target/. On the onboarding and interest screens it
 * taps as a new user would (next, one interest, submit); then it starts the same install again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
    private static int shot;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void start() {
        System.out.println("== first start");
        follow(launcherIntent());
        System.out.println("== second start");
        follow(launcherIntent());
    }

    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs each started activity in turn until the app starts no further one. */
    static void follow(Intent intent) {
        for (int screens = 0; intent != null && screens < 8; screens++) {
            if (intent.getComponent() == null) {
                System.out.println("opens " + intent.getAction() + " " + intent.getDataString());
                return;
            }
            Activity activity = start(intent);
            intent = settle();
            show(activity);
            if (intent == null) intent = actAsUser(activity);
        }
    }

    static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app work (clock and network) for up to 6 s; answers the next activity it starts, if any. */
    static Intent settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        return null;
    }

    private static Intent actAsUser(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if (name.equals("OnboardingActivity")) {
            Intent next = null;
            while (next == null && !activity.isFinishing()) {
                activity.findViewById(R.id.onboarding_button).performClick();
                next = settle();
            }
            return next;
        }
        if (name.equals("InterestCategoryActivity")) {
            RecyclerView list = activity.findViewById(R.id.interest_categoriesList);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            activity.findViewById(R.id.interest_topic_call_to_action).performClick();
            return settle();
        }
        return null;
    }

    /** Prints the activity's class and visible texts, and saves its window as target/NN-Class.png. */
    static void show(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(decor, texts);
        System.out.println(activity.getClass().getName() + " " + texts);
        if (decor.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("  saved " + png);
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect())) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
