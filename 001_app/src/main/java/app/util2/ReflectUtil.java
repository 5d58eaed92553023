package app.util2;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Arrays;

/**
 * Fluent java.lang.reflect access to members, including non-public ones:
 * forClass(C).method(name).returns(R).params(..).args(..).on(target),
 * forClass(C).field(name).ofType(F).get(target) and
 * forClass(C).constructor().paramTypes(..).args(..).newInstance().
 * Members are searched in the class and its superclasses. Nothing here throws a checked
 * exception: a missing member gives IllegalStateException when it is used, and an exception
 * thrown by the member itself is rethrown as is (checked ones wrapped in
 * UndeclaredThrowableException).
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static <T> ForClass<T> forClass(Class<T> type) {
        return new ForClass<>(type);
    }

    /**
     * Same as forClass.
     */
    public static <T> ForClass<T> on(Class<T> type) {
        return forClass(type);
    }

    public static final class ForClass<T> {
        private final Class<T> type;

        private ForClass(Class<T> type) {
            this.type = type;
        }

        public MethodName<T> method(String name) {
            return new MethodName<>(type, name);
        }

        public FieldName<T> field(String name) {
            return new FieldName<>(type, name);
        }

        public ConstructorOf<T> constructor() {
            return new ConstructorOf<>(type);
        }
    }

    public static final class MethodName<T> {
        private final Class<T> type;
        private final String name;

        private MethodName(Class<T> type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * The method must return exactly this type (void.class for none, int.class for int).
         */
        public <R> Returning<R, T> returns(Class<R> returnType) {
            return new Returning<>(type, name, returnType);
        }

        /**
         * Same as returns.
         */
        public <R> Returning<R, T> returnType(Class<R> returnType) {
            return returns(returnType);
        }
    }

    public static final class Returning<R, T> {
        private final Class<T> type;
        private final String name;
        private final Class<R> returnType;

        private Returning(Class<T> type, String name, Class<R> returnType) {
            this.type = type;
            this.name = name;
            this.returnType = returnType;
        }

        public <A, B> Bound<R, T, Object, Object, Object, Object, A, B> params(Class<A> a, Class<B> b) {
            return Bound.ofMethod(type, name, returnType, a, b);
        }

        public <A, B, C> Bound<R, T, Object, Object, Object, A, B, C> params(Class<A> a, Class<B> b, Class<C> c) {
            return Bound.ofMethod(type, name, returnType, a, b, c);
        }

        /**
         * Same as params.
         */
        public <A, B> Bound<R, T, Object, Object, Object, Object, A, B> paramTypes(Class<A> a, Class<B> b) {
            return params(a, b);
        }
    }

    public static final class ConstructorOf<T> {
        private final Class<T> type;

        private ConstructorOf(Class<T> type) {
            this.type = type;
        }

        public <A> Bound<T, Void, Object, Object, Object, Object, Object, A> paramTypes(Class<A> a) {
            return Bound.ofConstructor(type, a);
        }
    }

    /**
     * A method or constructor with a fixed signature, looked up once when it is made. R is what
     * it returns (the new instance for a constructor), T the type of the target it is called on,
     * and P1..P6 its parameter types filled from the right (unused leading slots are Object).
     * args(..) gives a copy holding the arguments, so one Bound can be kept and reused.
     */
    public static final class Bound<R, T, P1, P2, P3, P4, P5, P6> {
        private final String description;
        private final AccessibleObject member;
        private final ReflectiveOperationException lookupError;
        private final int paramCount;
        private final Object[] args;

        private Bound(String description, AccessibleObject member,
                      ReflectiveOperationException lookupError, int paramCount, Object[] args) {
            this.description = description;
            this.member = member;
            this.lookupError = lookupError;
            this.paramCount = paramCount;
            this.args = args;
        }

        private static <R, T, P1, P2, P3, P4, P5, P6> Bound<R, T, P1, P2, P3, P4, P5, P6> ofMethod(
                Class<?> type, String name, Class<?> returnType, Class<?>... paramTypes) {
            String description = type.getName() + "." + name + Arrays.toString(paramTypes);
            try {
                Method method = findMethod(type, name, paramTypes);
                if (method.getReturnType() != returnType) {
                    throw new NoSuchMethodException(description + " returns "
                            + method.getReturnType().getName() + ", not " + returnType.getName());
                }
                method.setAccessible(true);
                return new Bound<>(description, method, null, paramTypes.length, null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return new Bound<>(description, null, asReflective(e), paramTypes.length, null);
            }
        }

        private static <R, T, P1, P2, P3, P4, P5, P6> Bound<R, T, P1, P2, P3, P4, P5, P6> ofConstructor(
                Class<?> type, Class<?>... paramTypes) {
            String description = type.getName() + ".<init>" + Arrays.toString(paramTypes);
            try {
                Constructor<?> constructor = type.getDeclaredConstructor(paramTypes);
                constructor.setAccessible(true);
                return new Bound<>(description, constructor, null, paramTypes.length, null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return new Bound<>(description, null, asReflective(e), paramTypes.length, null);
            }
        }

        public Bound<R, T, P1, P2, P3, P4, P5, P6> args(P6 a) {
            return withArgs(a);
        }

        public Bound<R, T, P1, P2, P3, P4, P5, P6> args(P5 a, P6 b) {
            return withArgs(a, b);
        }

        public Bound<R, T, P1, P2, P3, P4, P5, P6> args(P4 a, P5 b, P6 c) {
            return withArgs(a, b, c);
        }

        /**
         * Calls the method on target (null for a static method) with the arguments given to args.
         */
        @SuppressWarnings("unchecked")
        public R on(T target) {
            Method method = (Method) resolve(Method.class);
            try {
                return (R) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(description, e);
            }
        }

        /**
         * Same as on.
         */
        public R invoke(T target) {
            return on(target);
        }

        @SuppressWarnings("unchecked")
        public R newInstance() {
            Constructor<?> constructor = (Constructor<?>) resolve(Constructor.class);
            try {
                return (R) constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(description, e);
            }
        }

        private Bound<R, T, P1, P2, P3, P4, P5, P6> withArgs(Object... values) {
            if (values.length != paramCount) {
                throw new IllegalArgumentException(description + " takes " + paramCount
                        + " arguments, got " + values.length);
            }
            return new Bound<>(description, member, lookupError, paramCount, values);
        }

        private AccessibleObject resolve(Class<?> kind) {
            if (member == null) {
                throw new IllegalStateException("Not found: " + description, lookupError);
            }
            if (!kind.isInstance(member)) {
                throw new IllegalStateException(description + " is not a " + kind.getSimpleName());
            }
            if (args == null && paramCount != 0) {
                throw new IllegalStateException("No arguments given for " + description);
            }
            return member;
        }
    }

    public static final class FieldName<T> {
        private final Class<T> type;
        private final String name;

        private FieldName(Class<T> type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * The field's declared type must be fieldType or a subtype of it.
         */
        public <F> FieldOf<T, F> ofType(Class<F> fieldType) {
            return new FieldOf<>(type, name, fieldType);
        }

        /**
         * Same as ofType.
         */
        public <F> FieldOf<T, F> type(Class<F> fieldType) {
            return ofType(fieldType);
        }
    }

    public static final class FieldOf<T, F> {
        private final String description;
        private final Field field;
        private final ReflectiveOperationException lookupError;

        private FieldOf(Class<T> type, String name, Class<F> fieldType) {
            description = type.getName() + "." + name;
            Field found = null;
            ReflectiveOperationException error = null;
            try {
                found = findField(type, name);
                if (!fieldType.isAssignableFrom(found.getType())) {
                    throw new NoSuchFieldException(description + " is a "
                            + found.getType().getName() + ", not " + fieldType.getName());
                }
                found.setAccessible(true);
            } catch (ReflectiveOperationException | RuntimeException e) {
                found = null;
                error = asReflective(e);
            }
            field = found;
            lookupError = error;
        }

        /**
         * Reads the field of target (null for a static field).
         */
        @SuppressWarnings("unchecked")
        public F get(T target) {
            if (field == null) {
                throw new IllegalStateException("Not found: " + description, lookupError);
            }
            try {
                return (F) field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(description, e);
            }
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] paramTypes)
            throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException ignored) {
                // try the superclass
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + Arrays.toString(paramTypes));
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /**
     * Lookup failures other than NoSuchMethod/NoSuchField (for example a SecurityException from
     * setAccessible) are kept as the cause of a ReflectiveOperationException.
     */
    private static ReflectiveOperationException asReflective(Exception e) {
        if (e instanceof ReflectiveOperationException) {
            return (ReflectiveOperationException) e;
        }
        return new ReflectiveOperationException(e);
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        throw new UndeclaredThrowableException(cause);
    }
}
