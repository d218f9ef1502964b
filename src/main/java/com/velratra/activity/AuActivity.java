package com.velratra.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velratra.ioc.AuIocView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base activity of the maker's library: setAbContentView sets the content and then binds every
 * field annotated with {@link AuIocView} (view lookup and click method).
 */
public class AuActivity extends FragmentActivity {

    /** Inflater of this activity, ready from onCreate on. */
    public LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
    }

    /**
     * Sets the layout as content and injects the annotated views.
     */
    public void setAbContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    /**
     * Screens that call setContentView directly get their annotated views injected too.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initIocView();
    }

    /**
     * Sets the view as content and injects the annotated views.
     */
    public void setAbContentView(View view) {
        setContentView(view);
        initIocView();
    }

    /**
     * Closes the screen; the target of click = "back" and the like. Screens may override it.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Binds every field annotated with AuIocView, in this class and its superclasses up to
     * AuActivity, to the view with its id, and sets the click method it names.
     */
    public void initIocView() {
        for (Class<?> cls = getClass(); cls != null && cls != AuActivity.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                AuIocView ioc = field.getAnnotation(AuIocView.class);
                if (ioc == null) {
                    continue;
                }
                View view = findViewById(ioc.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set field " + field.getName(), e);
                } catch (IllegalArgumentException e) {
                    throw new IllegalStateException("view " + ioc.id() + " does not fit field "
                            + cls.getSimpleName() + "." + field.getName(), e);
                }
                String click = ioc.click();
                if (view != null && click != null && click.length() > 0) {
                    view.setOnClickListener(new MethodClickListener(this, click));
                }
            }
        }
    }

    /**
     * Calls the named method of the target with the clicked view, or without arguments when the
     * target has no (View) method of that name.
     */
    private static class MethodClickListener implements View.OnClickListener {
        private final Object target;
        private final Method method;
        private final boolean withView;

        MethodClickListener(Object target, String name) {
            this.target = target;
            Method m = findMethod(target.getClass(), name, View.class);
            boolean hasView = m != null;
            if (m == null) {
                m = findMethod(target.getClass(), name);
            }
            if (m == null) {
                throw new IllegalStateException("no method " + name + "(View) or " + name + "() in "
                        + target.getClass().getName());
            }
            m.setAccessible(true);
            this.method = m;
            this.withView = hasView;
        }

        private static Method findMethod(Class<?> cls, String name, Class<?>... types) {
            try {
                return cls.getMethod(name, types);
            } catch (NoSuchMethodException ignored) {
                // not public: look at the declared methods of the hierarchy
            }
            for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
                try {
                    return c.getDeclaredMethod(name, types);
                } catch (NoSuchMethodException ignored) {
                    // try the superclass
                }
            }
            return null;
        }

        @Override
        public void onClick(View v) {
            try {
                if (withView) {
                    method.invoke(target, v);
                } else {
                    method.invoke(target);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
