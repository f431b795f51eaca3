/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method of a target called by name, as "name" or with its parameter types, "name(int,float)",
 * with the given arguments, which are converted to those types.
 */
public class TargetSelector {
	private final Object mTarget;
	private final String mName;
	private final String[] mTypes;
	private final Object[] mArgs;

	public TargetSelector(Object target, String selector, Object[] args) {
		mTarget = target;
		mArgs = args == null ? new Object[0] : args;
		int p = selector.indexOf('(');
		mName = p < 0 ? selector : selector.substring(0, p);
		String types = p < 0 ? null : selector.substring(p + 1, selector.indexOf(')')).replace(" ", "");
		mTypes = types == null ? null : types.isEmpty() ? new String[0] : types.split(",");
	}

	public void invoke() {
		Method method = find();
		Class<?>[] types = method.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			args[i] = convert(mArgs[i], types[i]);
		}
		try {
			method.setAccessible(true);
			method.invoke(mTarget, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private Method find() {
		int count = mTypes != null ? mTypes.length : mArgs.length;
		for (Class<?> c = mTarget.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(mName) && m.getParameterCount() == count && typesMatch(m.getParameterTypes())) {
					return m;
				}
			}
		}
		throw new IllegalArgumentException("no method " + mName + " on " + mTarget.getClass().getName());
	}

	private boolean typesMatch(Class<?>[] types) {
		for (int i = 0; mTypes != null && i < types.length; i++) {
			if (!types[i].getSimpleName().equals(mTypes[i])) {
				return false;
			}
		}
		return true;
	}

	private static Object convert(Object arg, Class<?> type) {
		if (arg instanceof Number) {
			Number n = (Number) arg;
			if (type == int.class) {
				return n.intValue();
			} else if (type == float.class) {
				return n.floatValue();
			} else if (type == long.class) {
				return n.longValue();
			} else if (type == double.class) {
				return n.doubleValue();
			}
		}
		return arg;
	}
}
