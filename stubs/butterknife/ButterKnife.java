/*
 * Stand-in: the one butterknife.ButterKnife of the build. The code holds view binders of two
 * ButterKnife versions (X$$ViewBinder of 7.x, X_ViewBinding of 8.x), and both served jars hold a
 * class of this name; this one binds both kinds. The rest of both versions (annotations, Unbinder,
 * internal.Utils, DebouncingOnClickListener) comes from the served jars.
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** A 7.x generated binder. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** How a 7.x binder finds a view in its source. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        public View findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id " + id + " for " + who
                        + " was not found.");
            }
            return view;
        }

        /** The view as the field's type; a wrong type fails where the binder assigns it. */
        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    private static final Map<Object, Object> BOUND = new java.util.WeakHashMap<>();
    private static final Map<Class<?>, Object> BINDERS = new LinkedHashMap<>();

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(View target) {
        return bind(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView(), Finder.DIALOG, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView(), Finder.ACTIVITY, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source.getWindow().getDecorView(), Finder.DIALOG, source);
    }

    /** Unbinds what the last bind of this target bound. */
    public static void unbind(Object target) {
        Object unbinder = BOUND.remove(target);
        if (unbinder instanceof Unbinder) {
            ((Unbinder) unbinder).unbind();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Unbinder bind(final Object target, View view, Finder finder, Object source) {
        Object binder = findBinder(target.getClass());
        final Unbinder unbinder;
        try {
            if (binder instanceof Constructor) {
                unbinder = (Unbinder) ((Constructor<?>) binder).newInstance(target, view);
            } else if (binder instanceof ViewBinder) {
                final ViewBinder viewBinder = (ViewBinder) binder;
                viewBinder.bind(finder, target, source);
                unbinder = new Unbinder() {
                    @Override
                    public void unbind() {
                        viewBinder.unbind(target);
                    }
                };
            } else {
                unbinder = Unbinder.EMPTY;
            }
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), cause);
        }
        BOUND.put(target, unbinder);
        return unbinder;
    }

    /** The X_ViewBinding constructor or the X$$ViewBinder of the class or its nearest superclass. */
    private static synchronized Object findBinder(Class<?> cls) {
        if (BINDERS.containsKey(cls)) {
            return BINDERS.get(cls);
        }
        Object binder = null;
        String name = cls.getName();
        if (!name.startsWith("android.") && !name.startsWith("java.")) {
            ClassLoader loader = cls.getClassLoader();
            try {
                binder = loader.loadClass(name + "_ViewBinding").getConstructor(cls, View.class);
            } catch (ClassNotFoundException | NoSuchMethodException e8) {
                try {
                    binder = loader.loadClass(name + "$$ViewBinder").getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e7) {
                    binder = cls.getSuperclass() == null ? null : findBinder(cls.getSuperclass());
                }
            }
        }
        BINDERS.put(cls, binder);
        return binder;
    }
}
