/*
 * Stand-in for the Unity game's part and the player, for the run (stubs/run.sh): reads lines from a
 * script and does what the game and the player do. Not a test.
 *   call <GameBridge method> <args>   the game's call; "quoted args" may hold spaces
 *   call ConfigBridge.<method>        the game's ConfigBridge call
 *   set <stand-in class>.<field> <v>  a stand-in server's setting, e.g. set Gateway.updateLevel 2
 *   phone net wifi|mobile|off         the phone's network
 *   phone space <MB>                  the phone's free storage
 *   phone allow|deny|deny-again [permission...]  the player's answer on the system screen the app
 *                                     opened last: a permission request (allow: the ones named, or
 *                                     all; deny-again: the app may ask again), or a settings page
 *                                     left with permissions turned on (allow) or not (deny)
 *   screen                            prints the top window's views: id names, texts, enabled state
 *   type <id name> <text>             types into a text field
 *   tap <id name or text>             taps a view, of the top window, else of one under it (name#n:
 *                                     the n-th; a row of a list or grid: its item click)
 *   drag <id name> <dy>               a finger down on a view, moved dy pixels down, then up
 *   hold <id name or text>            long-presses a view
 *   pick <picture file>               the gallery or camera the app asked for gives that picture
 *   back                              the back key on the top window
 *   wait <ms>                         lets the app run
 *   shot <file.png>                   draws the top window to a PNG
 */
package standin;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamePlayer {

    /** What only the Android host can do. */
    public interface Host {
        /** Lets the app run for ms (its clock, its loopers, the activities it starts). */
        void idle(long ms);

        /** Draws a window to a PNG file. */
        void shot(View root, File png) throws Exception;

        /** Answers the top activity's last request for a picture (gallery, camera) with that file. */
        void pick(File picture);

        /** The phone's state, and the player's answers on the system's screens (the words after "phone"). */
        void phone(List<String> words) throws Exception;
    }

    private static final String BRIDGE = "com.ixraro.mgp.sdk.platform.api.unity.GameBridge";

    private final Host host;
    /** Matches of a tap's key that find() passes over ("name#n"). */
    private static int skip;

    public GamePlayer(Host host) {
        this.host = host;
    }

    /** Plays the lines; a line that fails, or that no command knows, prints failed: and the play goes on (a run) or ends with its exception (strict: a test's play). */
    public void play(BufferedReader in, boolean strict) throws Exception {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = split(line);
            String rest = line.substring(words.get(0).length()).trim();
            skip = 0;
            try {
                switch (words.get(0)) {
                    case "call":
                        Object result = call(words.get(1), words.subList(2, words.size()));
                        if (result != null) {
                            System.out.println("returned " + result);
                        }
                        break;
                    case "set":
                        set(words.get(1), words.size() > 2 ? words.get(2) : null); // no value: unset
                        break;
                    case "phone":
                        host.phone(words.subList(1, words.size()));
                        break;
                    case "screen":
                        print(top(), "");
                        break;
                    case "type":
                        ((EditText) need(words.get(1))).setText(words.size() > 2 ? words.get(2) : "");
                        break;
                    case "tap":
                        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(rest);
                        skip = nth.matches() ? Integer.parseInt(nth.group(2)) - 1 : 0;
                        View view = need(nth.matches() ? nth.group(1) : rest);
                        if (!view.performClick() && !view.isClickable() && !itemClick(view) && view.getParent() instanceof View) {
                            ((View) view.getParent()).performClick();
                        }
                        break;
                    case "hold":
                        need(rest).performLongClick();
                        break;
                    case "pick":
                        host.pick(new File(rest));
                        break;
                    case "drag":
                        drag(need(words.get(1)), Float.parseFloat(words.get(2)));
                        break;
                    case "back":
                        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    case "wait":
                        host.idle(Long.parseLong(words.get(1)));
                        break;
                    case "shot":
                        host.shot(top(), new File(rest));
                        break;
                    default:
                        throw new IllegalArgumentException("unknown command: " + words.get(0));
                }
            } catch (Exception e) {
                System.out.println("failed: " + e);
                if (strict) {
                    throw e;
                }
            }
            host.idle(0);
        }
    }

    /** Calls the GameBridge method of that name whose parameters the arguments fit. */
    private static Object call(String name, List<String> args) throws Exception {
        int dot = name.indexOf('.');
        String bridge = dot < 0 ? BRIDGE : BRIDGE.substring(0, BRIDGE.lastIndexOf('.') + 1) + name.substring(0, dot);
        name = name.substring(dot + 1);
        for (Method m : Class.forName(bridge).getDeclaredMethods()) {
            Class<?>[] types = m.getParameterTypes();
            boolean varargs = m.isVarArgs();
            if (!m.getName().equals(name) || !java.lang.reflect.Modifier.isPublic(m.getModifiers())
                    || (varargs ? args.size() < types.length - 1 : args.size() != types.length)) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (varargs && i == types.length - 1) {
                    values[i] = args.subList(i, args.size()).toArray(new String[0]);
                } else {
                    values[i] = value(types[i], args.get(i));
                }
            }
            m.setAccessible(true); // ConfigBridge is package-private
            return m.invoke(null, values);
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    /** Sets a static field of a stand-in server class, e.g. "Gateway.updateLevel". */
    private static void set(String name, String text) throws Exception {
        int dot = name.lastIndexOf('.');
        Field field = Class.forName("standin." + name.substring(0, dot)).getField(name.substring(dot + 1));
        field.set(null, value(field.getType(), text));
    }

    private static Object value(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }

    /** The window on top. */
    static View top() throws Exception {
        return windows().get(0);
    }

    /**
     * The windows that show, top first: the last one the window manager holds first, except that
     * an activity's own window lies under the windows it owns (a dialog shown from its onCreate is
     * added before it).
     */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) field.get(WindowManagerGlobal.getInstance()));
        List<View> shown = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).getVisibility() == View.VISIBLE && !finishing(roots.get(i))) {
                shown.add(roots.get(i));
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            WindowManager.LayoutParams base = (WindowManager.LayoutParams) shown.get(i).getLayoutParams();
            for (int j = shown.size() - 1; j > i && base.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION; j--) {
                WindowManager.LayoutParams owned = (WindowManager.LayoutParams) shown.get(j).getLayoutParams();
                if (owned.token == base.token && owned.type != base.type) {
                    shown.add(j, shown.remove(i--));
                    break;
                }
            }
        }
        if (shown.isEmpty()) {
            throw new IllegalStateException("no window shows");
        }
        return shown;
    }

    private static boolean finishing(View root) {
        return root.getContext() instanceof Activity && ((Activity) root.getContext()).isFinishing();
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName()
                    + (id == null ? "" : " #" + id)
                    + (text == null || text.length() == 0 ? "" : " \"" + text + "\"")
                    + (view.isEnabled() ? "" : " (disabled)"));
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    /** A shown view by its id name or text: on the top window, else on the windows under it. */
    private static View need(String key) throws Exception {
        for (View window : windows()) {
            View view = find(window, key);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view shows " + key);
    }

    /** A shown view by its id name, else by its text. */
    private static View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if ((key.equals(idName(view)) || (text != null && key.contentEquals(text))) && skip-- <= 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on a row of a list or grid: the row's item click. */
    private static boolean itemClick(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    /** A finger down on the view (its middle, 10 pixels from its top), moved dy pixels down, then up. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, view.getWidth() / 2f, 10 + dy * Math.min(i, 10) / 10, 0));
        }
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }
}
