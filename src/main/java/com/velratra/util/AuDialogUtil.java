package com.velratra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Dialog helpers of the maker's library: a view is shown as a dialog of the activity it was
 * made with, and removeDialog(context) closes the dialogs shown for that activity.
 */
public class AuDialogUtil {

    /** Dialogs shown per activity (or other context), so removeDialog can close them. */
    private static final Map<Context, List<Shown>> SHOWN = new WeakHashMap<Context, List<Shown>>();

    private static class Shown {
        final WeakReference<Dialog> dialog;
        final WeakReference<View> view;
        final int exitAnim;

        Shown(Dialog dialog, View view, int exitAnim) {
            this.dialog = new WeakReference<Dialog>(dialog);
            this.view = new WeakReference<View>(view);
            this.exitAnim = exitAnim;
        }
    }

    /**
     * Shows the view in a dialog placed with the gravity. theme is a style resource for the
     * dialog; a value that is not a resource id (such as 1) gives the default dialog theme
     * without a title.
     */
    public static Dialog showDialog(View view, int gravity, int theme) {
        Dialog dialog = createDialog(view, theme);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.BOTTOM || vertical == Gravity.TOP) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return show(dialog, view, 0);
    }

    /**
     * Shows the view in a dialog at the right edge, full height. enterAnim runs when it shows,
     * exitAnim when removeDialog closes it, popExitAnim when the back key closes it.
     * popEnterAnim is accepted for the callers' signature: a dialog has no back stack to come
     * back from, so it is not used.
     */
    public static Dialog showDialog(final View view, int enterAnim, final int exitAnim,
                                    int popEnterAnim, final int popExitAnim, int theme) {
        final Dialog dialog = createDialog(view, theme);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.RIGHT | Gravity.FILL_VERTICAL);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    closeAnimated(dialog, view, popExitAnim);
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        show(dialog, view, exitAnim);
        if (enterAnim != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), enterAnim));
        }
        return dialog;
    }

    /**
     * Shows the view in an alert dialog of its context.
     */
    public static Dialog showAlertDialog(View view) {
        detach(view);
        AlertDialog dialog = new AlertDialog.Builder(view.getContext()).setView(view).create();
        return show(dialog, view, 0);
    }

    /**
     * Closes the dialogs shown for the context's activity.
     */
    public static void removeDialog(Context context) {
        if (context == null) {
            return;
        }
        List<Shown> list;
        synchronized (SHOWN) {
            list = SHOWN.remove(owner(context));
        }
        if (list == null) {
            return;
        }
        for (Shown shown : list) {
            Dialog dialog = shown.dialog.get();
            if (dialog != null) {
                closeAnimated(dialog, shown.view.get(), shown.exitAnim);
            }
        }
    }

    private static Dialog createDialog(View view, int theme) {
        detach(view);
        boolean isStyle = (theme >>> 24) != 0;
        Dialog dialog = new Dialog(view.getContext(), isStyle ? theme : 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (!isStyle && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static Dialog show(Dialog dialog, View view, int exitAnim) {
        Context key = owner(view.getContext());
        synchronized (SHOWN) {
            List<Shown> list = SHOWN.get(key);
            if (list == null) {
                list = new ArrayList<Shown>();
                SHOWN.put(key, list);
            }
            for (Iterator<Shown> it = list.iterator(); it.hasNext(); ) {
                Dialog shownDialog = it.next().dialog.get();
                if (shownDialog == null || !shownDialog.isShowing()) {
                    it.remove();
                }
            }
            list.add(new Shown(dialog, view, exitAnim));
        }
        Context context = key;
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private static void closeAnimated(final Dialog dialog, View view, int anim) {
        if (!dialog.isShowing()) {
            return;
        }
        if (anim == 0 || view == null) {
            dialog.dismiss();
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
        // The animation cannot end when the view is not drawn; close it after its duration then.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, animation.getDuration() + 50);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The activity behind the context, or the context itself when it wraps none. */
    private static Context owner(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return c;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        return context;
    }
}
