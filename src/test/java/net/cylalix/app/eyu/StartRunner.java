package net.cylalix.app.eyu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.tencent.imsdk.TIMManager;

import net.cylalix.app.eyu.utils.HttpActions;

import classroom.pc.ClassroomPc;
import com.tallalix.zbar.scanqr.ShadowScanCamera;
import platform.server.DataStore;
import platform.server.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's body, run by {@link Start} (not by surefire): starts the loopback server with the data file
 * (start.data), opens the launcher activity, follows every started activity, runs the steps (start.steps:
 * "type:ID=TEXT", "click:ID", "tap:TEXT" (the view showing TEXT in a dialog, popup or the screen, or the row holding it), "back", "restart", "open:CLASS?key=value", separated by ';') and after each prints the screen's visible views
 * and writes a PNG of it to start.out. With start.classroom (a data file) the classroom PC stand-in runs
 * too, and the camera (ShadowScanCamera) shows its code unless scan.code gives another. With
 * start.videos (a folder) the phone's media store holds that folder's videos, with start.pictures (a folder)
 * its Pictures folders (the public one and the storage root's) that folder's files; its player knows an MP3's length.
 * With start.share (a file) another app's share of that file (ACTION_SEND, a gallery's content: URI) starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowScanCamera.class, ShadowScanCamera.Surface.class})
public class StartRunner {
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean stopped;
        ShadowActivity.PermissionsRequest answered;
        Intent newIntent;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private Application app;
    private Path out;
    private int shots;
    private int toastsSeen;
    private Activity lastShown;

    private static String prop(String name, String fallback) {
        String v = System.getProperty(name);
        return v == null || v.trim().isEmpty() ? fallback : v.trim();
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        out = Paths.get(prop("start.out", "target/start"));
        Files.createDirectories(out);
        int port = Uri.parse(app.getString(R.string.server_url)).getPort();
        PlatformServer server = new PlatformServer(port, DataStore.load(Paths.get(prop("start.data", "data/school.json")))).start();
        System.out.println("server: " + server.baseUrl() + " with " + prop("start.data", "data/school.json"));
        com.tencent.imsdk.IMServer.load(Paths.get(prop("start.data", "data/school.json")));   // the IM's groups and profiles
        System.out.println("app: " + app.getClass().getName());
        if (!prop("start.videos", "").isEmpty()) {
            Robolectric.setupContentProvider(FolderVideos.class, MediaStore.AUTHORITY);
        }
        // the phone's player reads an MP3's length from its frames (the recorder's files, say, or one the server holds)
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            long ms = mp3Ms(path);
            return ms > 0 ? new ShadowMediaPlayer.MediaInfo((int) ms, 0) : null;
        });
        if (!prop("start.pictures", "").isEmpty()) {   // the phone's Pictures folder holds that folder's pictures
            // (also the one under the storage root, where the file and audio pickers look)
            for (File pictures : new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)}) {
                pictures.mkdirs();
                for (File picture : new File(prop("start.pictures", "")).listFiles()) {
                    Files.copy(picture.toPath(), new File(pictures, picture.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        ClassroomPc pc = null;
        if (!prop("start.classroom", "").isEmpty()) {
            pc = new ClassroomPc(new String(Files.readAllBytes(Paths.get(prop("start.classroom", ""))), "UTF-8"));
            pc.start();
            System.out.println("classroom PC: " + pc.qrText());
            if (prop(ShadowScanCamera.CODE, "").isEmpty()) {
                System.setProperty(ShadowScanCamera.CODE, pc.qrText());
            }
        }
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (!prop("start.share", "").isEmpty()) {   // another app shares the file with the app
                File shared = new File(prop("start.share", "")).getAbsoluteFile();
                // as a gallery shares it: a content: URI that its provider answers
                Robolectric.setupContentProvider(SharedFile.class, "gallery");
                launch = new Intent(Intent.ACTION_SEND).setComponent(launch.getComponent())
                        .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://gallery/" + Uri.encode(shared.getName())))
                        .setType(java.net.URLConnection.guessContentTypeFromName(shared.getName()));
            }
            open(launch, -1);
            settle();
            if (top() != null && top().activity() != lastShown) {
                show("start");
            }
            for (String step : prop("start.steps", "").split(";")) {
                if (!step.trim().isEmpty()) {
                    step(step.trim());
                    settle();
                    show(step.trim());
                }
            }
        } finally {
            server.stop();
            if (pc != null) {
                pc.stop();
            }
        }
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void step(String step) throws Exception {
        System.out.println("step: " + step);
        if (step.startsWith("open:")) {
            openScreen(step.substring("open:".length()));
            return;
        }
        Screen top = top();
        if (top == null) {
            throw new IllegalStateException("no screen left for step " + step);
        }
        if (step.equals("restart")) {
            restart();
            return;
        }
        Dialog dialog = showingDialog();
        if (step.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top.activity().onBackPressed();
            }
            return;
        }
        int colon = step.indexOf(':');
        String kind = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        if (kind.equals("start")) {
            startScreen(arg);
            return;
        }
        android.widget.PopupWindow popup = shownPopup(top.activity());
        if (kind.equals("tap")) {
            View shown = dialog != null ? findText(dialog.getWindow().getDecorView(), arg) : null;
            if (shown == null && popup != null) {
                shown = findText(popup.getContentView(), arg);
            }
            if (shown == null) {
                shown = findText(top.activity().getWindow().getDecorView(), arg);
            }
            if (shown == null) {
                throw new IllegalStateException("no visible text " + arg + " on " + top.activity().getClass().getSimpleName());
            }
            press(shown);
            return;
        }
        String name = kind.equals("type") && arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        View view = dialog != null ? find(dialog.getWindow().getDecorView(), name) : null;
        if (view == null && popup != null) {
            view = find(popup.getContentView(), name);
        }
        if (view == null) {
            view = find(top.activity().getWindow().getDecorView(), name);
        }
        if (view == null) {
            throw new IllegalStateException("no visible view with id " + name + " on " + top.activity().getClass().getSimpleName());
        }
        if (kind.equals("click")) {
            if (!view.isEnabled()) {
                System.out.println("step: " + name + " is disabled, nothing happens");
            } else {
                press(view);
            }
        } else if (kind.equals("hold")) {
            // a long press: the finger stays down for 800 ms of phone time, on the view or the row that takes it
            View held = view;
            while (!held.isLongClickable() && held.getParent() instanceof View) {
                held = (View) held.getParent();
            }
            int[] at = new int[2], heldAt = new int[2];
            view.getLocationInWindow(at);
            held.getLocationInWindow(heldAt);
            long down = android.os.SystemClock.uptimeMillis();
            float x = at[0] - heldAt[0] + view.getWidth() / 2f, y = at[1] - heldAt[1] + view.getHeight() / 2f;
            held.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            frames(800);
            held.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_UP, x, y, 0));
        } else if (kind.equals("type")) {
            if (!(view instanceof EditText)) {
                throw new IllegalArgumentException(name + " is not a text field");
            }
            view.requestFocus();
            // typed as a keyboard types: at the cursor of the emptied field, which ends after the text
            ((EditText) view).setText("");
            ((EditText) view).append(arg.substring(name.length() + 1));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A tap on the view, or on the list row that holds it when only the row takes taps. */
    private static void press(View shown) {
        while (!shown.isClickable() && !(shown.getParent() instanceof AdapterView) && shown.getParent() instanceof View) {
            shown = (View) shown.getParent();
        }
        if (shown.getParent() instanceof AdapterView && !shown.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) shown.getParent();
            int position = list.getPositionForView(shown);
            list.performItemClick(shown, position, list.getItemIdAtPosition(position));
        } else {
            shown.performClick();
        }
    }

    /**
     * "open:CLASS?key=value&..." starts the app's screen CLASS with those string extras, as the system
     * starts a screen from its intent (for screens no other screen starts).
     */
    private void openScreen(String arg) {
        String[] parts = arg.split("\\?", 2);
        Intent intent = new Intent().setClassName(app, parts[0]);
        if (parts.length > 1) {
            for (String pair : parts[1].split("&")) {
                String[] kv = pair.split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? Uri.decode(kv[1]) : "");
            }
        }
        try {
            open(intent, -1);
        } catch (Exception e) {
            throw new IllegalStateException("cannot open " + arg, e);
        }
    }

    /**
     * A screen that no screen of the app starts, started as the system would: "start:CLASS" or
     * "start:ACTION", with string extras after '?' (key=value&key=value).
     */
    private void startScreen(String arg) {
        String target = arg.contains("?") ? arg.substring(0, arg.indexOf('?')) : arg;
        Intent intent = target.contains(".ACTION_") ? new Intent(target) : new Intent().setClassName(app, target);
        if (arg.contains("?")) {
            for (String pair : arg.substring(arg.indexOf('?') + 1).split("&")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The first shown view under root whose id is named name (app ids first, then android ids). */
    /** The first shown view whose text is the given one. */
    private View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

        private View find(View root, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        return id == 0 ? null : find(root, id);
    }

    private View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app run (main looper, background threads) until nothing more happens. */
    private void settle() throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < deadline) {
            reportTask();
            frames(200);
            boolean changed = answerPermissions();
            changed |= followStarted();
            changed |= dropFinished();
            if (changed) {
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(50);
            }
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            toastsSeen = toasts;
        }
    }

    /**
     * Runs the main looper for ms of phone time, a 16 ms frame at a time: what is due runs (a bounded
     * number of tasks), then the clock moves on, so an animation that posts itself again every frame
     * (the pull-to-refresh header's scroller) ends as on a phone instead of spinning at one instant.
     */
    private static void frames(int ms) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int t = 0; t < ms; t += 16) {
            for (int n = 0; n < 500 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** The phone's task list has the top screen's task (the home screen's when none is open). */
    private void reportTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top() != null ? top().activity().getComponentName()
                : new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The user allows what the top screen asks for. */
    private boolean answerPermissions() {
        Screen top = top();
        if (top == null) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top.activity()).getLastRequestedPermission();
        if (request == null || request == top.answered) {
            return false;
        }
        top.answered = request;
        System.out.println("permission: allowed " + Arrays.toString(request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        top.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return true;
    }

    /** Opens what the app started (Robolectric records every start, from any context, in one list). */
    private boolean followStarted() throws Exception {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            // the system's permission screen: answerPermissions() plays the user there
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                open(next.intent, next.requestCode);
                changed = true;
            }
        }
        shadowOf(app).clearNextStartedActivities();
        return changed;
    }

    /**
     * The user closes the app and starts it again: every screen closes, what a new process would not
     * hold in memory is dropped (the user read from its file, the IM login, the per-user URLs), files
     * and settings stay, and the launcher opens.
     */
    private void restart() throws Exception {
        closeAll();
        System.out.println("app closed, started again");
        EyuApplication.I.setJyUser(null);
        EyuApplication.init_im_finish = false;
        EyuApplication.im_login_success = false;
        EyuApplication.I.resetData();
        HttpActions.initEnvironment();
        TIMManager.getInstance().logout(null);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    }

    /** Every screen closes. */
    private void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.remove(i);
            if (!screen.stopped) {
                screen.controller.pause().stop();
            }
            destroy(screen);
            System.out.println("closed: " + screen.activity().getClass().getSimpleName());
        }
    }

    /** The screen is destroyed, and its shown dialogs and popup windows go with it, as on a phone. */
    private void destroy(Screen screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog.getContext()) == screen.activity()) {
                dialog.dismiss();
            }
        }
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == screen.activity()) {
            popup.dismiss();
        }
        screen.controller.destroy();
    }

    private static Context owner(Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private void open(Intent intent, int requestCode) throws Exception {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            cls = info == null ? null : info.activityInfo.name;
        }
        Class<? extends Activity> type;
        try {
            type = cls == null ? null : Class.forName(cls).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null) {
            System.out.println("started outside the app: " + intent);
            return;
        }
        // a singleTask screen, or one started with FLAG_ACTIVITY_CLEAR_TOP, that is open already: the screens
        // above it close, and it takes the intent (singleTask or single top) or closes too and opens anew
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            mode = ActivityInfo.LAUNCH_MULTIPLE;   // a screen the manifest doesn't name
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            closeAll();   // the task's screens close, as on a phone
        }
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() != type) {
                    continue;
                }
                Screen back = stack.get(i);
                boolean keep = mode != ActivityInfo.LAUNCH_MULTIPLE || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                if (keep && back == top()) {
                    back.controller.pause().newIntent(intent).resume();
                } else {
                    back.newIntent = keep ? intent : null;
                    for (int j = stack.size() - 1; j >= (keep ? i + 1 : i); j--) {
                        stack.get(j).activity().finish();
                    }
                    dropFinished();
                }
                if (keep) {
                    System.out.println("brought back: " + type.getSimpleName());
                    return;
                }
                break;
            }
        }
        Screen below = top();
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode);
        stack.add(screen);
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        System.out.println("opened: " + type.getSimpleName());
        show("opening");
    }

    private boolean dropFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.activity().isFinishing()) {
                continue;
            }
            changed = true;
            stack.remove(i);
            if (!screen.stopped) {
                screen.controller.pause();
            }
            Screen below = i == stack.size() ? top() : null;
            if (below != null) {
                if (screen.requestCode >= 0) {
                    ShadowActivity finished = shadowOf(screen.activity());
                    shadowOf(below.activity()).callOnActivityResult(screen.requestCode, finished.getResultCode(), finished.getResultIntent());
                }
                if (below.stopped) {
                    below.controller.restart();
                    if (below.newIntent != null) {   // brought back by a start: it takes the intent before it resumes
                        below.controller.newIntent(below.newIntent);
                        below.newIntent = null;
                    }
                    below.controller.resume();
                    below.stopped = false;
                }
            }
            if (!screen.stopped) {
                screen.controller.stop();
            }
            destroy(screen);
            System.out.println("closed: " + screen.activity().getClass().getSimpleName());
        }
        if (changed && stack.isEmpty()) {
            System.out.println("app closed");
        }
        return changed;
    }

    /** The popup window the screen shows, if any. */
    private android.widget.PopupWindow shownPopup(Activity activity) {
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().getContext() == activity ? popup : null;
    }

        private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void show(String after) throws Exception {
        Screen top = top();
        if (top == null) {
            return;
        }
        Activity activity = top.activity();
        lastShown = activity;
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + (shots + 1) + ": " + name + " (after " + after + ") ==");
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("  -- dialog --");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        android.widget.PopupWindow popup = shownPopup(activity);
        if (popup != null) {
            System.out.println("  -- popup --");
            print(popup.getContentView(), "  ");
        }
        snapshot(activity, dialog, name);
    }

    /** Prints the shown views that have an id or a text, indented under such parents. */
    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                // a password shows as dots, as on the phone
                CharSequence shown = text.getTransformationMethod() instanceof PasswordTransformationMethod
                        ? "•".repeat(text.getText().length()) : text.getText();
                line.append(" \"").append(shown).append('"');
            } else if (text.getHint() != null) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
            if (view instanceof CompoundButton) {
                line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
            }
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            line.append(" url \"").append(((WebView) view).getUrl()).append('"');
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        String childIndent = indent;
        if (line.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + line);
            childIndent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), childIndent);
            }
        }
    }

    private void snapshot(Activity activity, Dialog dialog, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getHeight() > 0 ? decor.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        Path file = out.resolve(String.format("%02d-%s.png", ++shots, name));
        try (OutputStream stream = new FileOutputStream(file.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  png: " + file);
    }
    /** The length in ms of an MP3 (a file or a URL) of MPEG-1 Layer III frames (as the recorder writes them); 0 for another file. */
    static long mp3Ms(String path) {
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] rates = {44100, 48000, 32000};
        double ms = 0;
        try {
            byte[] b;
            try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
                b = in.readAllBytes();
            }
            for (int at = 0; at + 4 <= b.length && (b[at] & 0xff) == 0xff && (b[at + 1] & 0xfe) == 0xfa; ) {
                int bitrate = (b[at + 2] >> 4) & 15;
                int rate = (b[at + 2] >> 2) & 3;
                if (bitrate == 0 || bitrate == 15 || rate == 3) {
                    break;
                }
                at += 144000 * kbps[bitrate] / rates[rate] + ((b[at + 2] >> 1) & 1);
                ms += 1152000.0 / rates[rate];
            }
        } catch (IOException e) {
            return 0;
        }
        return Math.round(ms);
    }

    /**
     * The phone's media store: the videos of the folder start.videos (newest first), each with its
     * length from the file's movie header.
     */
    public static class FolderVideos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            File[] files = new File(prop("start.videos", "")).listFiles();
            if (files == null) {
                return cursor;
            }
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            int id = 0;
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (!name.matches(".*\\.(mp4|3gp|mov)")) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    String column = columns[i];
                    row[i] = column.equals(MediaStore.Video.Media._ID) ? ++id
                            : column.equals(MediaStore.Video.Media.TITLE) ? file.getName()
                            : column.equals(MediaStore.Video.Media.DATA) ? file.getPath()
                            : column.equals(MediaStore.Video.Media.DURATION) ? durationMs(file)
                            : column.equals(MediaStore.Video.Media.MIME_TYPE) ? "video/" + name.substring(name.lastIndexOf('.') + 1)
                            : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /** The length in ms from the movie header (moov/mvhd) of an MP4, 3GP or MOV file; 0 without one. */
        static long durationMs(File file) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                long end = in.length();
                for (long at = 0; at + 8 <= end; ) {
                    in.seek(at);
                    long size = in.readInt() & 0xffffffffL;
                    byte[] type = new byte[4];
                    in.readFully(type);
                    long header = 8;
                    if (size == 1) {
                        size = in.readLong();
                        header = 16;
                    } else if (size == 0) {
                        size = end - at;
                    }
                    String box = new String(type, "ISO-8859-1");
                    if (box.equals("mvhd")) {
                        int version = in.readUnsignedByte();
                        in.skipBytes(3 + (version == 1 ? 16 : 8));
                        long scale = in.readInt() & 0xffffffffL;
                        long length = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                        return scale == 0 ? 0 : length * 1000 / scale;
                    }
                    if (size < header) {
                        return 0;
                    }
                    if (box.equals("moov")) {
                        end = at + size;
                        at += header;
                    } else {
                        at += size;
                    }
                }
            } catch (IOException e) {
                // not a readable movie file
            }
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A gallery's provider of the shared file (start.share), as content://gallery/NAME: its name, size and bytes. */
    public static class SharedFile extends FolderVideos {   // a read-only provider as that one
        private static File file() {
            return new File(prop("start.share", "")).getAbsoluteFile();
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns != null ? columns
                    : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                String column = cursor.getColumnName(i);
                row[i] = column.equals(OpenableColumns.DISPLAY_NAME) ? file().getName()
                        : column.equals(OpenableColumns.SIZE) ? file().length() : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return java.net.URLConnection.guessContentTypeFromName(file().getName());
        }
    }
}
